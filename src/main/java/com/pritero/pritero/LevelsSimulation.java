package com.pritero.pritero;

import java.util.Random;

/**
 * Monte Carlo run of 111 levels in six episodes. Per-game state lives in fields that
 * isLevelCompleted reads, so one instance must not run two simulations at once.
 */
public class LevelsSimulation {

    /**
     * Each array has six rows: level, passes, fails, pass rate, games per pass and total games.
     * There is one column per level, and episodes 1-5 have 18 levels each.
     */
    private float[][] episode1Results, episode2Results, episode3Results, episode4Results, episode5Results, episode6Results;
    private int level, selectedBoxId, boxesRemain, bankerOffer, roundNum ;
    private float[] boxesMoney;
    private String userMoney;
    private int gamesSimulated;

    /**
     * gamesSimulated is the number of games played per level. With 0, the pass rate becomes NaN
     * (0f/0f) and the games-per-pass cast turns that NaN into 0.
     */
    public LevelsSimulation(int gamesSimulated) {
        episode1Results = new float[6][18];
        episode2Results = new float[6][18];
        episode3Results = new float[6][18];
        episode4Results = new float[6][18];
        episode5Results = new float[6][18];
        episode6Results = new float[6][22];
        this.gamesSimulated = gamesSimulated;
    }

    /**
     * Levels 1-18 depend only on the money in one randomly picked box. No offers are made, so
     * bankerOffer is not involved.
     */
    public float[][] SimulateEpisode1() {
        // Showing stats for Episode 1 and its Levels
        int fails, passes;
        // The for loop will iterate through all the game's Levels
        for(int i = 1; i <= 18; i++) {
            // isLevelCompleted switches on this field, so it must be set before any game of the
            // level.
            level = i;
            fails = 0;
            passes = 0;
            // The for loop will iterate through X number of games
            for(int j = 0; j < gamesSimulated; j++) {
                // We put the money behind the boxes
                giveBoxesMoney();
                // 22 boxes, so nextInt(22) + 1 yields 1..22, matching the used slots of
                // boxesMoney.
                // We select a random Box ID to be given to the user
                selectedBoxId = new Random().nextInt(22) + 1;
                // And we take the money behind this Box and give it as the money handed to the user
                if(boxesMoney[selectedBoxId] < 1) {
                    userMoney = Float.toString(boxesMoney[selectedBoxId]);
                } else {
                    userMoney = Integer.toString((int)boxesMoney[selectedBoxId]);
                }

                // Checking the current level whether it is completed or not
                if(isLevelCompleted()) {
                    passes++;
                } else {
                    fails++;
                }
            }

            // The stats based on X number of games should be according to passes and fails and other arithmetics between them
            episode1Results[0][level - 1] = level;
            episode1Results[1][level - 1] = passes;
            episode1Results[2][level - 1] = fails;
            episode1Results[3][level - 1] = (float) passes / (float) gamesSimulated;
            // When passes is 0, the float division gives Infinity and the int cast stores
            // Integer.MAX_VALUE. Otherwise the value is truncated, e.g. 1000 games with 3 passes
            // stores 333.
            episode1Results[4][level - 1] = (int) ((float) gamesSimulated / (float) passes);
            episode1Results[5][level - 1] = passes + fails;

            // Prints one line per level to standard output.
            System.out.println("Level : " + level + ". Passed : " + passes + " Failed " + fails);
        }
        return episode1Results;
    }

    /**
     * Levels 19-36 pass when some offer reaches a threshold. Each game stops at the first passing
     * offer or after the last offer, so passes + fails equals gamesSimulated.
     */
    public float[][] SimulateEpisode2() {
        // Showing stats for Episode 2 and its Levels
        int fails, passes;
        // The for loop will iterate through all the game's Levels
        for(int i = 19; i <= 36; i++) {
            level = i;
            fails = 0;
            passes = 0;
            // The for loop will iterate through X number of games
            for(int j = 0; j < gamesSimulated; j++) {
                // We return the boxes to the game, and assuming they are untouched
                boxesRemain = 22;
                // Fresh amounts for every game, so games are independent.
                giveBoxesMoney();
                int[] boxesMoneyInt = new int[boxesMoney.length];
                // All 22 amounts are always present and the 0.01 truncates to 0, so this sum is
                // always 155688.
                int sumBoxesMoney = 0;
                for(int m = 1; m < boxesMoney.length; m++) {
                    boxesMoneyInt[m] = (int) boxesMoney[m];
                    sumBoxesMoney += boxesMoneyInt[m];
                }
                // Getting a random ID as USER_BOX_ID before showing the offers to him
                selectedBoxId = new Random().nextInt(22) + 1;
                // remainingMoney is the integer total of the boxes still unopened, not counting
                // the user's box. The "+ 1" in the offer divides it over those boxes plus the
                // user's.
                int remainingMoney = sumBoxesMoney - boxesMoneyInt[selectedBoxId];
                // The user's box counts as taken, leaving 21 to open in index order. Since amounts
                // are placed at random, the index order carries no bias toward any amount.
                boxesRemain--;
                roundNum = 1;

                // enter the round, and the user will be offered an amount at some chosen rounds
                for(int k = 1; k < 23; k++) {
                    // Skip the user's box
                    if(k == selectedBoxId) ;
                    else {
                        // We get one box behind us and deduct its assure money from the sum
                        remainingMoney -= boxesMoneyInt[k];
                        // We set the knocker offer percent. Then the actual offer amount as <Sum of Remaining Boxes> / <Remaining Boxes + 1> plus percent
                        boxesRemain--;
                        // Offers come only when 16, 13, 10, 7, 4, 2 or 1 unopened boxes remain
                        // besides the user's, seven offers in all. So roundNum runs from 1 to 7
                        // and the divisor 8 - roundNum stays between 7 and 1, never zero.
                        if(boxesRemain == 16 || boxesRemain == 13 || boxesRemain == 10 || boxesRemain == 7 || boxesRemain == 4
                                || boxesRemain == 2 || boxesRemain == 1){
                            //false offer
                            int fakeMaxPercent= new Random().nextInt(36) + 75; // Percent from 75 to 110
                            // Integer arithmetic runs left to right, so every step truncates.
                            // Example: remainingMoney 16000 with 16 boxes left, roundNum 1 and a
                            // draw of 100 gives 16000/17=941, minus 10 is 931, /7 is 133, *100 is
                            // 13300, /1000 is 13, *10 is 130, plus 10 is 140. Offers are therefore
                            // multiples of 10. With remainingMoney 0 on the last round and a draw
                            // of 110, the steps are -10, -1100, -1 (truncation toward zero), -10,
                            // so the offer is 0 and never lower.
                            bankerOffer = ((((remainingMoney/(boxesRemain + 1)) - 10)/(8 - roundNum)) * fakeMaxPercent/1000 * 10) + 10;
                            // Only the 0.01 amount is below 1. Keeping it as a float string means
                            // 0.01 is parsed back rather than 0, so the ratio levels never divide
                            // an offer by zero, which would give Infinity or NaN.
                            if(boxesMoney[selectedBoxId] < 1) {
                                userMoney = Float.toString(boxesMoney[selectedBoxId]);
                            } else {
                                userMoney = Integer.toString((int)boxesMoney[selectedBoxId]);
                            }
                            // User wins his USER_BOX money
                            if(isLevelCompleted()) {
                                // The first offer that meets the level ends the game as a pass,
                                // and later offers are not tried.
                                passes++; break;
                            } else if(isLevelCompleted() == false && boxesRemain == 1) {
                                // A failing offer counts as a fail only at the last offer, when
                                // one box remains. Earlier failing offers move on to the next
                                // round, so every game ends as exactly one pass or one fail.
                                fails++; break;
                            }
                            // roundNum advances only on offer rounds, not on every opened box.
                            roundNum++;
                        }
                    }
                }
            }

            // The stats based on X number of games should be according to passes and fails and other arithmetics between them
            episode2Results[0][level - 19] = level;
            episode2Results[1][level - 19] = passes;
            episode2Results[2][level - 19] = fails;
            episode2Results[3][level - 19] = (float) passes / (float) gamesSimulated;
            episode2Results[4][level - 19] = (int) ((float) gamesSimulated / (float) passes);
            episode2Results[5][level - 19] = passes + fails;

            System.out.println("Level : " + level + ". Passed : " + passes + " Failed " + fails);
        }
        return episode2Results;
    }

    /**
     * Levels 37-54 need an offer at or above a threshold while the user's box holds at most a cap.
     * The game mechanics match Episode 2.
     */
    public float[][] SimulateEpisode3() {
        // Showing stats for Episode 3 and its Levels
        int fails, passes;
        // The for loop will iterate through all the game's Levels
        for(int i = 37; i <= 54; i++) {
            level = i;
            fails = 0;
            passes = 0;
            // The for loop will iterate through X number of games
            for(int j = 0; j < gamesSimulated; j++) {
                // We return the boxes to the game, and assuming they are untouched
                boxesRemain = 22;
                giveBoxesMoney();
                int[] boxesMoneyInt = new int[boxesMoney.length];
                int sumBoxesMoney = 0;
                for(int m = 1; m < boxesMoney.length; m++) {
                    boxesMoneyInt[m] = (int) boxesMoney[m];
                    sumBoxesMoney += boxesMoneyInt[m];
                }
                // Getting a random ID as USER_BOX_ID before showing the offers to him
                selectedBoxId = new Random().nextInt(22) + 1;
                int remainingMoney = sumBoxesMoney - boxesMoneyInt[selectedBoxId];
                boxesRemain--;
                roundNum = 1;

                // enter the round, and the user will be offered an amount at some chosen rounds
                for(int k = 1; k < 23; k++) {
                    // Skip the user's box
                    if(k == selectedBoxId) ;
                    else {
                        // We get one box behind us and deduct its assure money from the sum
                        remainingMoney -= boxesMoneyInt[k];
                        // We set the knocker offer percent. Then the actual offer amount as <Sum of Remaining Boxes> / <Remaining Boxes + 1> plus percent
                        boxesRemain--;
                        // Same seven offer points as Episode 2, so the divisor 8 - roundNum again
                        // stays between 7 and 1.
                        if(boxesRemain == 16 || boxesRemain == 13 || boxesRemain == 10 || boxesRemain == 7 || boxesRemain == 4
                                || boxesRemain == 2 || boxesRemain == 1){
                            //false offer
                            int fakeMaxPercent= new Random().nextInt(36) + 75;
                            //offer
                            bankerOffer = ((((remainingMoney/(boxesRemain + 1)) - 10)/(8 - roundNum)) * fakeMaxPercent/1000 * 10) + 10;
                            if(boxesMoney[selectedBoxId]<1){
                                userMoney = Float.toString(boxesMoney[selectedBoxId]);
                            }
                            else
                            {
                                userMoney = Integer.toString((int)boxesMoney[selectedBoxId]);
                            }
                            // User wins his USER_BOX money
                            if(isLevelCompleted()) {
                                passes++; break;
                            } else if(isLevelCompleted() == false && boxesRemain == 1) {
                                fails++; break;
                            }
                            roundNum++;
                        }
                    }
                }
            }

            // The stats based on X number of games should be according to passes and fails and other arithmetics between them
            episode3Results[0][level - 37] = level;
            episode3Results[1][level - 37] = passes;
            episode3Results[2][level - 37] = fails;
            episode3Results[3][level - 37] = (float) passes / (float) gamesSimulated;
            episode3Results[4][level - 37] = (int) ((float) gamesSimulated / (float) passes);
            episode3Results[5][level - 37] = passes + fails;

            System.out.println("Level : " + level + ". Passed : " + passes + " Failed " + fails);
        }
        return episode3Results;
    }

    /**
     * Levels 55-72 use the same mechanics as Episode 3, with rising offer thresholds and falling
     * box caps.
     */
    public float[][] SimulateEpisode4() {
        // Showing stats for Episode 4 and its Levels
        int fails, passes;
        // The for loop will iterate through all the game's Levels
        for(int i = 55; i <= 72; i++) {
            level = i;
            fails = 0;
            passes = 0;
            // The for loop will iterate through X number of games
            for(int j = 0; j < gamesSimulated; j++) {
                // We return the boxes to the game, and assuming they are untouched
                boxesRemain = 22;
                giveBoxesMoney();
                int[] boxesMoneyInt = new int[boxesMoney.length];
                int sumBoxesMoney = 0;
                for(int m = 1; m < boxesMoney.length; m++) {
                    boxesMoneyInt[m] = (int) boxesMoney[m];
                    sumBoxesMoney += boxesMoneyInt[m];
                }
                // Getting a random ID as USER_BOX_ID before showing the offers to him
                selectedBoxId = new Random().nextInt(22) + 1;
                int remainingMoney = sumBoxesMoney - boxesMoneyInt[selectedBoxId];
                boxesRemain--;
                roundNum = 1;

                // enter the round, and the user will be offered an amount at some chosen rounds
                for(int k = 1; k < 23; k++) {
                    // Skip the user's box
                    if(k == selectedBoxId) ;
                    else {
                        // We get one box behind us and deduct its assure money from the sum
                        remainingMoney -= boxesMoneyInt[k];
                        // We set the knocker offer percent. Then the actual offer amount as <Sum of Remaining Boxes> / <Remaining Boxes + 1> plus percent
                        boxesRemain--;
                        if(boxesRemain == 16 || boxesRemain == 13 || boxesRemain == 10 || boxesRemain == 7 || boxesRemain == 4
                                || boxesRemain == 2 || boxesRemain == 1){
                            //false offer
                            int fakeMaxPercent= new Random().nextInt(36) + 75;
                            //offer
                            bankerOffer = ((((remainingMoney/(boxesRemain + 1)) - 10)/(8 - roundNum)) * fakeMaxPercent/1000 * 10) + 10;
                            if(boxesMoney[selectedBoxId]<1){
                                userMoney = Float.toString(boxesMoney[selectedBoxId]);
                            }
                            else
                            {
                                userMoney = Integer.toString((int)boxesMoney[selectedBoxId]);
                            }
                            // User wins his USER_BOX money
                            if(isLevelCompleted()) {
                                passes++; break;
                            } else if(isLevelCompleted() == false && boxesRemain == 1) {
                                fails++; break;
                            }
                            roundNum++;
                        }
                    }
                }
            }

            // The stats based on X number of games should be according to passes and fails and other arithmetics between them
            episode4Results[0][level - 55] = level;
            episode4Results[1][level - 55] = passes;
            episode4Results[2][level - 55] = fails;
            episode4Results[3][level - 55] = (float) passes / (float) gamesSimulated;
            episode4Results[4][level - 55] = (int) ((float) gamesSimulated / (float) passes);
            episode4Results[5][level - 55] = passes + fails;

            System.out.println("Level : " + level + ". Passed : " + passes + " Failed " + fails);
        }
        return episode4Results;
    }

    /**
     * Levels 73-90 use the same mechanics, with offers rising by 1000 and caps falling every three
     * levels.
     */
    public float[][] SimulateEpisode5() {
        // Showing stats for Episode 5 and its Levels
        int fails, passes;
        // The for loop will iterate through all the game's Levels
        for(int i = 73; i <= 90; i++) {
            level = i;
            fails = 0;
            passes = 0;
            // The for loop will iterate through X number of games
            for(int j = 0; j < gamesSimulated; j++) {
                // We return the boxes to the game, and assuming they are untouched
                boxesRemain = 22;
                giveBoxesMoney();
                int[] boxesMoneyInt = new int[boxesMoney.length];
                int sumBoxesMoney = 0;
                for(int m = 1; m < boxesMoney.length; m++) {
                    boxesMoneyInt[m] = (int) boxesMoney[m];
                    sumBoxesMoney += boxesMoneyInt[m];
                }
                // Getting a random ID as USER_BOX_ID before showing the offers to him
                selectedBoxId = new Random().nextInt(22) + 1;
                int remainingMoney = sumBoxesMoney - boxesMoneyInt[selectedBoxId];
                boxesRemain--;
                roundNum = 1;

                // enter the round, and the user will be offered an amount at some chosen rounds
                for(int k = 1; k < 23; k++) {
                    // Skip the user's box
                    if(k == selectedBoxId) ;
                    else {
                        // We get one box behind us and deduct its assure money from the sum
                        remainingMoney -= boxesMoneyInt[k];
                        // We set the knocker offer percent. Then the actual offer amount as <Sum of Remaining Boxes> / <Remaining Boxes + 1> plus percent
                        boxesRemain--;
                        if(boxesRemain == 16 || boxesRemain == 13 || boxesRemain == 10 || boxesRemain == 7 || boxesRemain == 4
                                || boxesRemain == 2 || boxesRemain == 1){
                            //false offer
                            int fakeMaxPercent= new Random().nextInt(36) + 75;
                            //offer
                            bankerOffer = ((((remainingMoney/(boxesRemain + 1)) - 10)/(8 - roundNum)) * fakeMaxPercent/1000 * 10) + 10;
                            if(boxesMoney[selectedBoxId]<1){
                                userMoney = Float.toString(boxesMoney[selectedBoxId]);
                            }
                            else
                            {
                                userMoney = Integer.toString((int)boxesMoney[selectedBoxId]);
                            }
                            // User wins his USER_BOX money
                            if(isLevelCompleted()) {
                                passes++; break;
                            } else if(isLevelCompleted() == false && boxesRemain == 1) {
                                fails++; break;
                            }
                            roundNum++;
                        }
                    }
                }
            }

            // The stats based on X number of games should be according to passes and fails and other arithmetics between them
            episode5Results[0][level - 73] = level;
            episode5Results[1][level - 73] = passes;
            episode5Results[2][level - 73] = fails;
            episode5Results[3][level - 73] = (float) passes / (float) gamesSimulated;
            episode5Results[4][level - 73] = (int) ((float) gamesSimulated / (float) passes);
            episode5Results[5][level - 73] = passes + fails;

            System.out.println("Level : " + level + ". Passed : " + passes + " Failed " + fails);
        }
        return episode5Results;
    }

    /**
     * Levels 91-111 pass when the offer divided by the user's box money reaches a threshold. The
     * games run as in Episode 2.
     */
    public float[][] SimulateEpisode6() {
        // Showing stats for Episode 6 and its Levels
        int fails, passes;
        // The for loop will iterate through all the game's Levels
        for(int i = 91; i <= 111; i++) {
            level = i;
            fails = 0;
            passes = 0;
            // The for loop will iterate through X number of games
            for(int j = 0; j < gamesSimulated; j++) {
                // We return the boxes to the game, and assuming they are untouched
                boxesRemain = 22;
                giveBoxesMoney();
                int[] boxesMoneyInt = new int[boxesMoney.length];
                int sumBoxesMoney = 0;
                for(int m = 1; m < boxesMoney.length; m++) {
                    boxesMoneyInt[m] = (int) boxesMoney[m];
                    sumBoxesMoney += boxesMoneyInt[m];
                }
                // Getting a random ID as USER_BOX_ID before showing the offers to him
                selectedBoxId = new Random().nextInt(22) + 1;
                int remainingMoney = sumBoxesMoney - boxesMoneyInt[selectedBoxId];
                boxesRemain--;
                roundNum = 1;

                // enter the round, and the user will be offered an amount at some chosen rounds
                for(int k = 1; k < 23; k++) {
                    // Skip the user's box
                    if(k == selectedBoxId) ;
                    else {
                        // We get one box behind us and deduct its assure money from the sum
                        remainingMoney -= boxesMoneyInt[k];
                        // We set the knocker offer percent. Then the actual offer amount as <Sum of Remaining Boxes> / <Remaining Boxes + 1> plus percent
                        boxesRemain--;
                        if(boxesRemain == 16 || boxesRemain == 13 || boxesRemain == 10 || boxesRemain == 7 || boxesRemain == 4
                                || boxesRemain == 2 || boxesRemain == 1){
                            //false offer
                            int fakeMaxPercent= new Random().nextInt(36) + 75;
                            //offer
                            bankerOffer = ((((remainingMoney/(boxesRemain + 1)) - 10)/(8 - roundNum)) * fakeMaxPercent/1000 * 10) + 10;
                            if(boxesMoney[selectedBoxId]<1){
                                userMoney = Float.toString(boxesMoney[selectedBoxId]);
                            }
                            else
                            {
                                userMoney = Integer.toString((int)boxesMoney[selectedBoxId]);
                            }
                            // User wins his USER_BOX money
                            if(isLevelCompleted()) {
                                passes++; break;
                            } else if(isLevelCompleted() == false && boxesRemain == 1) {
                                fails++; break;
                            }
                            roundNum++;
                        }
                    }
                }
            }

            // The stats based on X number of games should be according to passes and fails and other arithmetics between them
            episode6Results[0][level - 91] = level;
            episode6Results[1][level - 91] = passes;
            episode6Results[2][level - 91] = fails;
            episode6Results[3][level - 91] = (float) passes / (float) gamesSimulated;
            episode6Results[4][level - 91] = (int) ((float) gamesSimulated / (float) passes);
            episode6Results[5][level - 91] = passes + fails;

            System.out.println("Level : " + level + ". Passed : " + passes + " Failed " + fails);
        }
        return episode6Results;
    }

    /**
     * Draws without replacement, so boxes 1..22 each get a distinct amount and all 22 amounts are
     * used once. Slot 0 stays 0 and is never read by the simulations.
     */
    private void giveBoxesMoney() {
        boxesMoney = new float[23];
        float[] boxesMoneyChoices = { 0.01f, 1f, 2f, 5f, 10f, 20f, 50f, 100f, 250f, 500f, 750f, 1000f, 1500f, 2000f, 3000f, 4000f, 5000f, 7500f, 10000f, 20000f, 40000f, 60000f };
        float[] auxillaryMoney;
        // choicesLeft always equals the current length of boxesMoneyChoices, so
        // nextInt(choicesLeft) picks a valid index. It is 1 on the last pass, when only one
        // amount is left.
        int choicesLeft = 22;
        // Each box gets a random remaining amount, which is then removed from the choices
        for(int i = 1; i < 23; i++) {
            int r = new Random().nextInt(choicesLeft);
            boxesMoney[i] = boxesMoneyChoices[r];
            auxillaryMoney = new float[boxesMoneyChoices.length];
            for(int m = 0; m < boxesMoneyChoices.length; m++) {
                auxillaryMoney[m] = boxesMoneyChoices[m];
            }
            // Rebuilds the choices one shorter, skipping index r. For example, on the first pass r
            // = 3 drops 5f and leaves 21 choices.
            boxesMoneyChoices = new float[boxesMoneyChoices.length - 1];
            for(int t = 0; t < boxesMoneyChoices.length; t++) {
                if(t < r) boxesMoneyChoices[t] = auxillaryMoney[t];
                else boxesMoneyChoices[t] = auxillaryMoney[t + 1];
            }
            choicesLeft--;
        }
    }

    /**
     * Reads the level, userMoney and bankerOffer fields, so all three must be set for the current
     * game first. userMoney must parse as a number, or parseFloat throws NumberFormatException.
     * Levels 1-18 test the box only, 19-36 the offer only, 37-90 both, and 91-111 their ratio. Any
     * other level returns false.
     */
    private boolean isLevelCompleted() {
        float userMoneyFloat = Float.parseFloat(userMoney);
        switch(level) {
            // Levels (Passing Box money)
            case 1: return userMoneyFloat >= 5f;
            case 2: return userMoneyFloat >= 10f;
            case 3: return userMoneyFloat >= 20f;
            case 4: return userMoneyFloat >= 50f;
            case 5: return userMoneyFloat >= 100f;
            case 6: return userMoneyFloat >= 250f;
            case 7: return userMoneyFloat >= 500f;
            case 8: return userMoneyFloat >= 750f;
            case 9: return userMoneyFloat >= 1000f;
            case 10: return userMoneyFloat >= 1500f;
            case 11: return userMoneyFloat >= 2000f;
            case 12: return userMoneyFloat >= 3000f;
            case 13: return userMoneyFloat >= 4000f;
            case 14: return userMoneyFloat >= 5000f;
            case 15: return userMoneyFloat >= 7500f;
            case 16: return userMoneyFloat >= 10000f;
            case 17: return userMoneyFloat >= 20000f;
            // Only the largest amount passes. The exact comparison holds because the value is
            // parsed from "60000", which a float represents exactly.
            case 18: return userMoneyFloat == 60000f;

            // New levels (Passing Knocker offer)
            case 19: return bankerOffer >= 500;
            case 20: return bankerOffer >= 1000;
            case 21: return bankerOffer >= 1500;
            case 22: return bankerOffer >= 2000;
            case 23: return bankerOffer >= 2500;
            case 24: return bankerOffer >= 3000;
            case 25: return bankerOffer >= 3500;
            case 26: return bankerOffer >= 4000;
            case 27: return bankerOffer >= 4500;
            case 28: return bankerOffer >= 5000;
            case 29: return bankerOffer >= 6000;
            case 30: return bankerOffer >= 7000;
            case 31: return bankerOffer >= 8000;
            case 32: return bankerOffer >= 9000;
            case 33: return bankerOffer >= 10000;
            case 34: return bankerOffer >= 15000;
            case 35: return bankerOffer >= 20000;
            case 36: return bankerOffer >= 25000;

            // New levels (Passing pairs of Offer and Box money bellow it)
            case 37: return bankerOffer >= 500 && userMoneyFloat <= 20000f;
            case 38: return bankerOffer >= 750 && userMoneyFloat <= 20000f;
            case 39: return bankerOffer >= 1000 && userMoneyFloat <= 20000f;
            case 40: return bankerOffer >= 1250 && userMoneyFloat <= 10000f;
            case 41: return bankerOffer >= 1500 && userMoneyFloat <= 10000f;
            case 42: return bankerOffer >= 1750 && userMoneyFloat <= 10000f;
            case 43: return bankerOffer >= 2000 && userMoneyFloat <= 7500f;
            case 44: return bankerOffer >= 2250 && userMoneyFloat <= 7500f;
            case 45: return bankerOffer >= 2500 && userMoneyFloat <= 7500f;
            case 46: return bankerOffer >= 2750 && userMoneyFloat <= 5000f;
            case 47: return bankerOffer >= 3000 && userMoneyFloat <= 5000f;
            case 48: return bankerOffer >= 3250 && userMoneyFloat <= 5000f;
            case 49: return bankerOffer >= 3500 && userMoneyFloat <= 4000f;
            case 50: return bankerOffer >= 3750 && userMoneyFloat <= 4000f;
            case 51: return bankerOffer >= 4000 && userMoneyFloat <= 4000f;
            case 52: return bankerOffer >= 4250 && userMoneyFloat <= 3000f;
            case 53: return bankerOffer >= 4500 && userMoneyFloat <= 3000f;
            case 54: return bankerOffer >= 4750 && userMoneyFloat <= 3000f;

            // New levels (Passing pairs of Box money and bigger offer)
            case 55: return bankerOffer >= 500 && userMoneyFloat <= 5000f;
            case 56: return bankerOffer >= 1000 && userMoneyFloat <= 5000f;
            case 57: return bankerOffer >= 1500 && userMoneyFloat <= 4000f;
            case 58: return bankerOffer >= 2000 && userMoneyFloat <= 4000f;
            case 59: return bankerOffer >= 2500 && userMoneyFloat <= 3000f;
            case 60: return bankerOffer >= 3000 && userMoneyFloat <= 3000f;
            case 61: return bankerOffer >= 3500 && userMoneyFloat <= 2000f;
            case 62: return bankerOffer >= 4000 && userMoneyFloat <= 2000f;
            case 63: return bankerOffer >= 4500 && userMoneyFloat <= 1500f;
            case 64: return bankerOffer >= 5000 && userMoneyFloat <= 1500f;
            case 65: return bankerOffer >= 5500 && userMoneyFloat <= 1000f;
            case 66: return bankerOffer >= 6000 && userMoneyFloat <= 1000f;
            case 67: return bankerOffer >= 6500 && userMoneyFloat <= 750f;
            case 68: return bankerOffer >= 7000 && userMoneyFloat <= 750f;
            case 69: return bankerOffer >= 7500 && userMoneyFloat <= 500f;
            case 70: return bankerOffer >= 8000 && userMoneyFloat <= 500f;
            case 71: return bankerOffer >= 8500 && userMoneyFloat <= 250f;
            case 72: return bankerOffer >= 9000 && userMoneyFloat <= 250f;

            // New levels (Passing pairs of increasing offer and increasing Box money)
            case 73: return bankerOffer >= 1000 && userMoneyFloat <= 1000f;
            case 74: return bankerOffer >= 2000 && userMoneyFloat <= 1000f;
            case 75: return bankerOffer >= 3000 && userMoneyFloat <= 1000f;
            case 76: return bankerOffer >= 4000 && userMoneyFloat <= 750f;
            case 77: return bankerOffer >= 5000 && userMoneyFloat <= 750f;
            case 78: return bankerOffer >= 6000 && userMoneyFloat <= 750f;
            case 79: return bankerOffer >= 7000 && userMoneyFloat <= 500f;
            case 80: return bankerOffer >= 8000 && userMoneyFloat <= 500f;
            case 81: return bankerOffer >= 9000 && userMoneyFloat <= 500f;
            case 82: return bankerOffer >= 10000 && userMoneyFloat <= 250f;
            case 83: return bankerOffer >= 11000 && userMoneyFloat <= 250f;
            case 84: return bankerOffer >= 12000 && userMoneyFloat <= 250f;
            case 85: return bankerOffer >= 13000 && userMoneyFloat <= 100f;
            case 86: return bankerOffer >= 14000 && userMoneyFloat <= 100f;
            case 87: return bankerOffer >= 15000 && userMoneyFloat <= 100f;
            case 88: return bankerOffer >= 16000 && userMoneyFloat <= 50f;
            case 89: return bankerOffer >= 17000 && userMoneyFloat <= 50f;
            case 90: return bankerOffer >= 18000 && userMoneyFloat <= 50f;

            // New levels (Passing ratio of Offer and USER_BOX money)
            case 91: return ((float)bankerOffer / userMoneyFloat) >= 100f;
            case 92: return ((float)bankerOffer / userMoneyFloat) >= 200f;
            case 93: return ((float)bankerOffer / userMoneyFloat) >= 300f;
            case 94: return ((float)bankerOffer / userMoneyFloat) >= 400f;
            case 95: return ((float)bankerOffer / userMoneyFloat) >= 500f;
            case 96: return ((float)bankerOffer / userMoneyFloat) >= 750f;
            case 97: return ((float)bankerOffer / userMoneyFloat) >= 1000f;
            case 98: return ((float)bankerOffer / userMoneyFloat) >= 2000f;
            case 99: return ((float)bankerOffer / userMoneyFloat) >= 3000f;
            case 100: return ((float)bankerOffer / userMoneyFloat) >= 4000f;
            case 101: return ((float)bankerOffer / userMoneyFloat) >= 5000f;
            case 102: return ((float)bankerOffer / userMoneyFloat) >= 6000f;
            case 103: return ((float)bankerOffer / userMoneyFloat) >= 7000f;
            case 104: return ((float)bankerOffer / userMoneyFloat) >= 8000f;
            case 105: return ((float)bankerOffer / userMoneyFloat) >= 9000f;
            case 106: return ((float)bankerOffer / userMoneyFloat) >= 10000f;
            case 107: return ((float)bankerOffer / userMoneyFloat) >= 20000f;
            case 108: return ((float)bankerOffer / userMoneyFloat) >= 50000f;
            case 109: return ((float)bankerOffer / userMoneyFloat) >= 100000f;
            case 110: return ((float)bankerOffer / userMoneyFloat) >= 250000f;
            case 111: return ((float)bankerOffer / userMoneyFloat) >= 1000000f;

            default: return false;
        }
    }

}
