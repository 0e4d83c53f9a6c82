/*
 * Runs the five table seeders off the UI thread and then shows the calendar. doInBackground starts
 * one LoaderThread for each step from 0 to 4 so the tables load at the same time. It then joins
 * each thread in turn, so it returns only after all five finish or a join is interrupted.
 * onPostExecute then runs on the UI thread and, only when the DbSeeder was built from an Activity,
 * hides the loading views and shows the calendar.
 */
package jaltalix;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;

import com.cyvolix.telugucalender.R;
import com.cyvolix.telugucalender.main.MainActivity;

@SuppressLint("StaticFieldLeak")
class SeedTask extends AsyncTask<String, Void, String> {
    final DbSeeder seeder;

    @Override
    protected void onProgressUpdate(Void[] values) {
    }

    SeedTask(final DbSeeder seeder){
        this.seeder = seeder;
    }

    @Override
    protected void onPreExecute(){

    }

    @Override
    protected String doInBackground(String[] strings) {
        final Thread panchangamThread = new LoaderThread(this,0);
        panchangamThread.start();
        final Thread festivalsThread = new LoaderThread(this,1);
        festivalsThread.start();
        final Thread genericThread = new LoaderThread(this,2);
        genericThread.start();
        final Thread rasiThread = new LoaderThread(this,3);
        rasiThread.start();
        final Thread muhurtamThread = new LoaderThread(this,4);
        muhurtamThread.start();

        try{
            // An interrupted join is only printed and the next join still runs, so the task can
            // report completion before every thread has ended.
            panchangamThread.join();
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        try{
            festivalsThread.join();
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        try{
            genericThread.join();
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        try{
            rasiThread.join();
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        try{
            muhurtamThread.join();
        }catch (InterruptedException e){
            e.printStackTrace();
        }

        // The result is always "Success" whatever happened in the seeders, and onPostExecute does
        // not read it.
        return "Success";
    }

    @Override
    protected void onPostExecute(final String result){
        if(seeder.fromActivity){
            // Any exception from the view lookups or from the cast to MainActivity is swallowed,
            // which leaves the screen as it was.
            try {
                seeder.activity.findViewById(R.id.loading).setVisibility(View.GONE);
                seeder.activity.findViewById(R.id.loadingText).setVisibility(View.GONE);
                seeder.activity.findViewById(R.id.loadingTextbottom).setVisibility(View.GONE);
                seeder.activity.findViewById(R.id.calendarView).setVisibility(View.VISIBLE);
                ((MainActivity) seeder.activity).setupCalendar();
            }catch (Exception ignore){
            }
        }
    }
}
