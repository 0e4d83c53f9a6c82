/*
 * Connects SeedTask to DbSeeder: each instance carries a step number and, once started, calls the
 * matching static seed method with the seeder held by the owning task.
 */
package jaltalix;

import java.io.IOException;

// Runs one table's seeding step on its own thread.
class LoaderThread extends Thread{
    public final int step;
    final SeedTask owner;

    public LoaderThread(final SeedTask owner, final int step){
        this.owner = owner;
        this.step = step;
    }

    @Override
    public void run(){
        // Steps 0 to 3 select panchangam, festivals, generic rasi phalam and rasi; every other
        // value, including 4, falls to default and seeds muhurtam.
        switch (step){
            case 0: {
                try {
                    // Only seedPanchangam declares IOException, so this is the only case that
                    // catches it here.
                    DbSeeder.seedPanchangam(owner.seeder);
                } catch (IOException  e) {
                    e.printStackTrace();
                }
            }
            break;
            case 1: {
                DbSeeder.seedFestivals(owner.seeder);
            }
            break;
            case 2:{
                DbSeeder.seedGenericRasiPhalam(owner.seeder);
            }
            break;
            case 3:{
                DbSeeder.seedRasi(owner.seeder);
            }
            break;
            default:{
                DbSeeder.seedMuhurtam(owner.seeder);
            }
            break;
        }
    }
}
