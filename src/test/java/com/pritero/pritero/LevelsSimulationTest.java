/*
 * Runs LevelsSimulation without Android and checks the six episode tables it returns. In each
 * column, row 0 holds the running level number, rows 1 and 2 together count every game, and row 5
 * holds the game count.
 */
package com.pritero.pritero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelsSimulationTest {

    private static final int GAMES = 200;

    @Test
    public void everyEpisodeCountsEachGameOnceUnderItsLevelNumber() {
        LevelsSimulation simulation = new LevelsSimulation(GAMES);
        float[][][] episodes = {simulation.SimulateEpisode1(), simulation.SimulateEpisode2(), simulation.SimulateEpisode3(),
                simulation.SimulateEpisode4(), simulation.SimulateEpisode5(), simulation.SimulateEpisode6()};
        int level = 1;
        for (int e = 0; e < episodes.length; e++) {
            float[][] results = episodes[e];
            // Episode 6 has 21 levels and the others 18. That gives 5 × 18 + 21 = 111 columns, so
            // level, which starts at 1, must end at 112.
            int levels = e == 5 ? 21 : 18;
            for (int column = 0; column < levels; column++, level++) {
                String where = "episode " + (e + 1) + " column " + column;
                assertEquals(where, level, results[0][column], 0f);
                assertEquals(where, GAMES, results[1][column] + results[2][column], 0f);
                assertEquals(where, GAMES, results[5][column], 0f);
            }
        }
        assertEquals(112, level);
    }

    @Test
    public void levelOnePassesMoreOftenThanLevelEighteen() {
        float[][] episode1 = new LevelsSimulation(GAMES).SimulateEpisode1();

        // Column 0 of episode 1 is level 1 and column 17 is level 18. Row 1 of the first must
        // exceed row 1 of the last, and the message shows both numbers.
        assertTrue(episode1[1][0] + " vs " + episode1[1][17], episode1[1][0] > episode1[1][17]);
    }
}
