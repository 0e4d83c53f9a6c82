/*
 * items is read from the arguments in onViewCreated and kept for onListItemClick. That lookup
 * relies on rows and items sharing the same order.
 */
package lists;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.ListFragment;

import com.cyvolix.telugucalender.ImageLoadActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import items.GreetingItem;

/**
 * Lists the "greetingData" items with their title and subtitle. A tap opens the image grid of the
 * item's title, in the folder the "type" argument names.
 */
public class GreetingListFragment extends ListFragment {
    private ArrayList<GreetingItem> items;

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored in the field, so the click handler can map a position back to its item.
        items = (ArrayList<GreetingItem>) requireArguments().getSerializable("greetingData");
        List<Map<String, String>> rows = new ArrayList<>();
        for (GreetingItem item : items) {
            Map<String, String> row = new HashMap<>();
            row.put("title", item.title);
            row.put("subtitle", item.subtitle);
            rows.add(row);
        }
        // Keys are bound to views in array order, with title going to text1 and subtitle to text2
        // of the two-line layout.
        setListAdapter(new SimpleAdapter(requireContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "subtitle"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        Intent intent = new Intent(requireContext(), ImageLoadActivity.class);
        // position indexes items directly, because each row was built from the item at the same
        // index.
        intent.putExtra("festivalName", items.get(position).title);
        // Falls back to "Greetings" when the arguments hold no "type".
        intent.putExtra("type", requireArguments().getString("type", "Greetings"));
        startActivity(intent);
    }
}
