/*
 * Loads the app's reference tables from bundled CSV assets into the Sugar ORM database, once for
 * each data version. isDatabaseReady compares five stored version preferences against fixed
 * targets, and if any one is behind it starts a SeedTask, whose threads call the five static seed
 * methods at the same time. Each seed method checks its own version again, deletes its table,
 * parses every CSV row into an entity and saves them all in one transaction. Only after that does
 * it record the new version, so a failed run is retried on the next readiness check.
 */
package jaltalix;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cyvolix.telugucalender.main.data.Festival;
import com.cyvolix.telugucalender.main.data.GenericRasiPhalam;
import com.cyvolix.telugucalender.main.data.Muhurtam;
import com.cyvolix.telugucalender.main.data.Panchangam;
import com.cyvolix.telugucalender.main.data.Rasi;
import com.orm.SugarRecord;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.opencsv.CSVReader;
import actions.AppActions;

public class DbSeeder {
    /**
     * Context used for preferences and asset access; when built from an Activity it is the
     * application context.
     */
    private final Context context;
    /**
     * Set only by the Activity constructor; SeedTask uses it after seeding to update the screen.
     */
    Activity activity;
    /**
     * Tells SeedTask whether the activity field is available for the update after seeding.
     */
    final boolean fromActivity;

    public DbSeeder(final Activity activity){
        this.context = activity.getApplicationContext();
        this.activity = activity;
        fromActivity = true;
    }


    /**
     * Context-only form: no activity is kept, so finishing the seed changes no UI.
     */
    public DbSeeder(final Context context){
        this.context = context;
        fromActivity = false;
    }


    /**
     * Returns true only when all five versions meet their targets, e.g. panchangam at least 5 and
     * festivals at least 13; one table at a lower version makes the whole check fail.
     */
    public boolean isDatabaseReady(){
        if(AppActions.getIntPref("panchangamDbVersion",context) >= 5 &&
                AppActions.getIntPref("festivalsDbVersion",context) >= 13 &&
                AppActions.getIntPref("rasiDbVersion",context) >= 4 &&
                AppActions.getIntPref("genericRasiPhalamDbVersion",context) >= 4 &&
                AppActions.getIntPref("muhurtamDbVersion",context) >= 6){
            return true;
        } else {
            // Every call that finds a table behind starts a new SeedTask, and the method returns
            // false at once without waiting for the task.
            new SeedTask(this).execute("");
            return false;
        }

    }


    /**
     * Unlike the other seeders, this one lets IO failures propagate to its caller, LoaderThread.
     */
    static void seedPanchangam(final DbSeeder seeder) throws IOException {
        if(AppActions.getIntPref("panchangamDbVersion",seeder.context) < 5) {
            // Old rows are removed first so rows from the previous version are not kept beside the
            // new ones; any failure of the delete is ignored.
            try { SugarRecord.deleteAll(Panchangam.class); } catch (Exception ignore){}

            InputStreamReader csvStreamReader = new InputStreamReader(seeder.context.getAssets().open("panchangam.csv"));
            CSVReader csvReader = new CSVReader(csvStreamReader);
            List<Panchangam> panchangams = new ArrayList<>();
            String[] line;

            while ((line = csvReader.readNext()) != null) {
                // Each row needs at least 16 columns, the first two numeric; a short row or a
                // non-numeric value throws an unchecked exception that leaves the method before
                // anything is saved.
                Panchangam panchangam = new Panchangam(Integer.parseInt(line[0]),
                        Integer.parseInt(line[1]), line[2], line[3], line[4], line[5], line[6], line[7],
                        line[8], line[9], line[10], line[11], line[12], line[13], line[14], line[15]);
                panchangams.add(panchangam);
            }

            // All rows are written in one transaction, so the table is filled as a whole.
            SugarRecord.saveInTx(panchangams);
            csvStreamReader.close();

            // The version is stored last, so if any step above fails the table is seeded again on
            // the next check.
            AppActions.putIntPref("panchangamDbVersion",5,seeder.context);
        }
    }


    /**
     * IOExceptions are printed and swallowed here, which leaves the stored version unchanged.
     */
    static void seedFestivals(final DbSeeder seeder){
        try {
            if (AppActions.getIntPref("festivalsDbVersion",seeder.context) < 13) {
                try { SugarRecord.deleteAll(Festival.class); } catch (Exception ignore){ }

                InputStreamReader csvStreamReader = new InputStreamReader(seeder.context.getAssets().open("festivals.csv"));

                CSVReader csvReader = new CSVReader(csvStreamReader);

                List<Festival> festivals = new ArrayList<>();
                String[] line;

                while ((line = csvReader.readNext()) != null) {
                    try {
                        Festival festival = new Festival(Integer.parseInt(line[0]), Integer.parseInt(line[1]), Integer.parseInt(line[2]),
                                line[3], Boolean.parseBoolean(line[4]), line[5]);
                        festivals.add(festival);
                    } catch (Exception e){
                        Log.e("CSVException", Arrays.toString(line));
                        throw e;
                    }
                }
                SugarRecord.saveInTx(festivals);
                csvStreamReader.close();

                AppActions.putIntPref("festivalsDbVersion", 13, seeder.context);
            }
        } catch (IOException ioException){
            ioException.printStackTrace();
        }
    }

    /**
     * Follows the same steps as seedFestivals, but IOExceptions are dropped without any output.
     */
    static void seedGenericRasiPhalam(final DbSeeder seeder) {
        try {
            if(AppActions.getIntPref("genericRasiPhalamDbVersion",seeder.context) < 4) {
                try { SugarRecord.deleteAll(GenericRasiPhalam.class); } catch (Exception ignore){}

                InputStreamReader csvStreamReader = new InputStreamReader(seeder.context.getAssets().open("geniric_raasi_phalalu.csv"));

                CSVReader csvReader = new CSVReader(csvStreamReader);

                List<GenericRasiPhalam> genericRasiPhalams = new ArrayList<>();
                String[] line;

                while ((line = csvReader.readNext()) != null) {
                    try {
                        // The fourth column is passed before the third, so the constructor
                        // receives line[3] and then line[2].
                        GenericRasiPhalam rasi = new GenericRasiPhalam(Integer.parseInt(line[0]), Integer.parseInt(line[1]), line[3], line[2]);
                        genericRasiPhalams.add(rasi);
                    }catch (Exception e){
                        Log.e("CSVException", Arrays.toString(line));
                        throw e;
                    }
                }
                SugarRecord.saveInTx(genericRasiPhalams);
                csvStreamReader.close();
                AppActions.putIntPref("genericRasiPhalamDbVersion",4,seeder.context);
            }
        } catch (IOException e) {
        }
    }

    /**
     * Rows need four columns, the first three numeric; IO failures are dropped without output.
     */
    static void seedRasi(final DbSeeder seeder) {
        try {
            if(AppActions.getIntPref("rasiDbVersion",seeder.context) < 4) {
                try { SugarRecord.deleteAll(Rasi.class); } catch (Exception ignore){}

                InputStreamReader csvStreamReader = new InputStreamReader(seeder.context.getAssets().open("detailed_rasi_phalalu.csv"));

                CSVReader csvReader = new CSVReader(csvStreamReader);

                List<Rasi> rasis = new ArrayList<>();
                String[] line;

                while ((line = csvReader.readNext()) != null) {
                    try {
                        Rasi rasi = new Rasi(Integer.parseInt(line[0]), Integer.parseInt(line[1]), Integer.parseInt(line[2]), line[3]);
                        rasis.add(rasi);
                    }catch (Exception e){
                        Log.e("CSVException", Arrays.toString(line));
                        throw e;
                    }
                }
                SugarRecord.saveInTx(rasis);
                csvStreamReader.close();
                AppActions.putIntPref("rasiDbVersion",4,seeder.context);
            }
        } catch (IOException e) {
        }
    }

    /**
     * Rows need six columns, the first two numeric; unlike in seedFestivals, a bad row is not
     * logged before the exception leaves.
     */
    static void seedMuhurtam(final DbSeeder seeder){
        try {
            if(AppActions.getIntPref("muhurtamDbVersion",seeder.context) < 6) {
                try { SugarRecord.deleteAll(Muhurtam.class); } catch (Exception ignore){}

                InputStreamReader csvStreamReader = new InputStreamReader(seeder.context.getAssets().open("muhurthams.csv"));

                CSVReader csvReader = new CSVReader(csvStreamReader);

                List<Muhurtam> muhurtams = new ArrayList<>();
                String[] line;

                while ((line = csvReader.readNext()) != null) {
                    Muhurtam muhurtam = new Muhurtam(Integer.parseInt(line[0]), Integer.parseInt(line[1]), line[2], line[3], line[4], line[5]);
                    muhurtams.add(muhurtam);
                }
                SugarRecord.saveInTx(muhurtams);
                csvStreamReader.close();
                AppActions.putIntPref("muhurtamDbVersion",6,seeder.context);
            }
        } catch (IOException e) {
        }
    }
}
