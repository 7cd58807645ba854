/*
 * Drives the game screen and the menu through their own key and pointer handlers, then checks
 * static game state and pixel colours of frames the test paints. showMenu waits once for both ads
 * and stops the game timer, so every frame comes from the test's RepaintTask and Host.paint calls
 * and frame counts are exact. Tests that edit the shared LaneLayouts arrays put them back in
 * finally blocks.
 */
package DradeZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Timer;
import java.util.Vector;

import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.LaneLayouts;
import unnamed.Track;

/**
 * The game screen's jobs, driven through its own keys and taps; the test paints its frames.
 */
public class GameTest {

    /**
     * Colours expected at a sampled pixel while each overlay or screen shows: READY to WIN at the
     * centre, SCORE at (5, 250) and NOTICE at (5, 5). The served banner must not have the
     * PLACEHOLDER_BANNER colour.
     */
    private static final int READY = 0xFADC28, PAUSE = 0xFA8C1E, NEXT_LEVEL = 0x28D2D2,
            GAME_OVER = 0xD21E1E, WIN = 0x3CC83C, SCORE = 0x141E5A, NOTICE = 0x191919,
            PLACEHOLDER_BANNER = 0xC8C8C8;
    /** patchY on lanes 1, 2 and 3. */
    private static final int LANE_1 = 150, LANE_2 = 200, LANE_3 = 250;

    private static GameScreen screen;

    @BeforeClass
    public static void showMenu() throws Exception {
        Host.menu();
        // Both ads must have arrived, so that later tests see a loaded full-screen ad and the
        // server's banner and link.
        Host.waitFor(() -> AdScreen.adImage != null && AdBanner.adUrl.length() > 0);
        screen = (GameScreen) Host.field(Host.midlet, "gameScreen");
        // the frames come from the test alone
        ((Timer) Host.field(screen, "gameTimer")).cancel();
    }

    /** Starts a game from the menu and closes the full-screen ad that comes first, 40 frames on. */
    private static void start() throws Exception {
        Host.menu();
        // Resetting the menu view and its ad flag makes the tap at y 90 land on the Start Game
        // row.
        GameMidlet.currentScreen = GameMidlet.MENU_SCREEN;
        Host.midlet.game.adActive = false;
        Host.midlet.game.pointerPressed(120, 90);
        Host.waitFor(() -> Host.current() == screen);
        assertEquals(2, ApplicationMidlet.ScreenNo);
        assertEquals(GameScreen.stateAd, GameScreen.state);
        // RepaintTask counts frames only in stateGame, so these 40 frames, run while the ad shows,
        // do not advance the intro count; the tap at (10, 5) then closes the ad.
        for (int i = 0; i < 40; i++) {
            new RepaintTask(screen).run();
        }
        screen.pointerPressed(10, 5);
        assertEquals(GameScreen.stateGame, GameScreen.state);
    }

    /** Counts the ready image's 30 frames and the one that ends it. */
    private static void endIntro() throws Exception {
        // Starting from a frame count of 0, the 31st run makes it 31, the first value over 30. So
        // the intro is checked as live before each of the 31 runs and as over after them.
        for (int i = 0; i <= 30; i++) {
            assertTrue(GameScreen.introActive);
            new RepaintTask(screen).run();
        }
        assertFalse(GameScreen.introActive);
        Thread.sleep(200);
    }

    private static void paintUntil(Host.Check check, int most) throws Exception {
        // The check runs before each paint, so nothing is painted if it already holds; most bounds
        // the frames, so a stuck state fails with its flags printed instead of hanging.
        for (int i = 0; !check.ok(); i++) {
            if (i == most) {
                fail("not after " + most + " frames; paused " + GameScreen.paused + ", hud " + GameScreen.showHud
                        + ", intro " + GameScreen.introActive + ", state " + GameScreen.state + ", shown " + Host.current());
            }
            Host.paint(screen);
        }
    }

    private static int centre() {
        // (120, 160) is the centre of the 240 by 320 layout, where the overlays are sampled.
        return Host.rgb(Host.paint(screen), 120, 160);
    }

    /** Plays on the given lane until the game is over, answers the rate dialog and closes the ad. */
    private static void playToScoreScreen(int key) throws Exception {
        start();
        endIntro();
        // The key picks the lane the whole run is played on.
        screen.keyPressed(key);
        paintUntil(() -> Track.gameOver, 400);
        paintUntil(() -> GameScreen.state == GameScreen.stateAd, 40);
        // Answering Later dismisses the rate dialog that comes with game over before the ad is
        // closed.
        Host.midlet.commandAction((Command) Host.field(Host.midlet, "laterCommand"), null);
        screen.pointerPressed(10, 5);
        // Closing the ad after game over leads to the score screen, whose pending save and colour
        // are checked.
        assertTrue(ScoreScreen.pendingSave);
        assertEquals(SCORE, Host.rgb(Host.paint(screen), 5, 250));
    }

    @Test
    public void playShowsReadyThenTheTrainCollectsCoinsAndCrashes() throws Exception {
        start();
        assertEquals(READY, centre());
        endIntro();
        assertNotEquals(READY, centre());
        screen.keyPressed('2');
        assertEquals(LANE_1, GameScreen.train.patchY);
        paintUntil(() -> ScoreScreen.score == 40, 300);
        paintUntil(() -> Track.gameOver, 300);
        assertEquals(GAME_OVER, centre());
    }

    @Test
    public void aBonusOnTheTrainsLaneDoesNotEndTheGame() throws Exception {
        // a bonus on the top lane, and an obstacle on the bottom lane in view as the train passes it
        LaneLayouts.LAYOUT_1[0][16] = 2;
        LaneLayouts.LAYOUT_1[2][18] = 0;
        // Column 16 on the top row and column 18 on the bottom row hold rail (1) in LAYOUT_1, so
        // the finally block puts 1 back; every later test reads these same arrays.
        try {
            start();
            endIntro();
            screen.keyPressed('2');
            paintUntil(() -> (Integer) Host.field(GameScreen.track, "column") == 20, 300);
            assertFalse(Track.gameOver);
        } finally {
            LaneLayouts.LAYOUT_1[0][16] = 1;
            LaneLayouts.LAYOUT_1[2][18] = 1;
        }
    }

    @Test
    public void laneChangesStopAtTheOuterLanes() throws Exception {
        start();
        endIntro();
        // 116 and 98, the codes of 't' and 'b', move up and down like '2' and '8'. An up key on
        // lane 1 or a down key on lane 3 leaves the train where it is.
        int[] keys = { '2', '2', 116, '8', '8', 98, '8', 116 };
        int[] lanes = { LANE_1, LANE_1, LANE_1, LANE_2, LANE_3, LANE_3, LANE_3, LANE_2 };
        for (int i = 0; i < keys.length; i++) {
            screen.keyPressed(keys[i]);
            assertEquals("key " + keys[i], lanes[i], GameScreen.train.patchY);
        }
        Host.paint(screen);
        // A tap on the left side moves the train up a lane, and one on the right side moves it
        // down.
        screen.pointerPressed(10, 240);
        screen.pointerPressed(10, 240);
        assertEquals(LANE_1, GameScreen.train.patchY);
        screen.pointerPressed(230, 240);
        assertEquals(LANE_2, GameScreen.train.patchY);
    }

    @Test
    public void stagesFollowOneAnotherToTheWinAndTheScore() throws Exception {
        int[][][] layouts = { LaneLayouts.LAYOUT_1, LaneLayouts.LAYOUT_2, LaneLayouts.LAYOUT_3 };
        int[][][] saved = new int[3][3][];
        // Every obstacle (0) and bonus (2) becomes rail so that the train can reach each finish
        // line; clones of the rows are kept for the finally block.
        for (int s = 0; s < 3; s++) {
            for (int lane = 0; lane < 3; lane++) {
                saved[s][lane] = layouts[s][lane].clone();
                for (int col = 0; col < 250; col++) {
                    if (layouts[s][lane][col] == 0 || layouts[s][lane][col] == 2) {
                        layouts[s][lane][col] = 1;
                    }
                }
            }
        }
        try {
            start();
            endIntro();
            for (int stage = 2; stage <= 3; stage++) {
                paintUntil(() -> GameScreen.nextLevelActive, 2000);
                // While its next-level overlay shows, Track.levelStage already names the coming
                // stage.
                assertEquals(stage, Track.levelStage);
                assertEquals(NEXT_LEVEL, centre());
                paintUntil(() -> GameScreen.state == GameScreen.stateAd, 40);
                assertFalse(GameScreen.nextLevelActive);
                // After the ad, the track's levelMap is the cleared layout of the new stage,
                // layouts[stage - 1].
                assertTrue(Arrays.deepEquals(layouts[stage - 1],
                        (int[][]) Host.field(GameScreen.track, "levelMap")));
                screen.pointerPressed(10, 5);
            }
            paintUntil(() -> GameScreen.winActive, 2000);
            assertEquals(WIN, centre());
            paintUntil(() -> ScoreScreen.pendingSave, 40);
            assertEquals(SCORE, Host.rgb(Host.paint(screen), 5, 250));
        } finally {
            for (int s = 0; s < 3; s++) {
                for (int lane = 0; lane < 3; lane++) {
                    // The rows are copied back into the same arrays rather than assigned, because
                    // the LaneLayouts fields are final and the track reads those arrays.
                    System.arraycopy(saved[s][lane], 0, layouts[s][lane], 0, 250);
                }
            }
        }
    }

    @Test
    public void theScoreScreenKeepsTheBestScoreInRms() throws Exception {
        // An empty record stands for no best score yet, so the first game's 40 is stored.
        RecordStorage.write("HighScore", "");
        playToScoreScreen('2');
        assertEquals(40, ScoreScreen.score);
        assertEquals("40", RecordStorage.read("HighScore"));
        playToScoreScreen('5');
        assertEquals(0, ScoreScreen.score);
        assertEquals("40", RecordStorage.read("HighScore"));
    }

    @Test
    public void onlyAHigherScoreReplacesTheBest() throws Exception {
        Image image = Image.createImage(240, 320);
        // Each case is the stored best, the new score and the expected best, with a stored 0
        // written as an empty record. {50, 30, 50} shows that a lower score keeps the best, and
        // {70, 70, 70} that an equal one does.
        int[][] cases = { { 0, 30, 30 }, { 50, 30, 50 }, { 50, 70, 70 }, { 70, 70, 70 } };
        for (int i = 0; i < cases.length; i++) {
            RecordStorage.write("HighScore", cases[i][0] == 0 ? "" : "" + cases[i][0]);
            ScoreScreen.score = cases[i][1];
            ScoreScreen.pendingSave = true;
            // Painting the score screen with pendingSave set is what writes the best score.
            screen.scoreScreen.paint(image.getGraphics());
            assertEquals("" + cases[i][2], RecordStorage.read("HighScore"));
        }
    }

    @Test
    public void pauseFreezesTheTrackAndTheScoreUntilResumed() throws Exception {
        start();
        endIntro();
        screen.keyPressed('2');
        Host.paint(screen);
        // Both '*' and 'u' pause the game; '#', 'j' and a tap at (120, 200) each resume it, one
        // per pass.
        int[] pause = { '*', 'u', '*' };
        for (int i = 0; i < pause.length; i++) {
            screen.keyPressed(pause[i]);
            Object column = Host.field(GameScreen.track, "column");
            int train = GameScreen.train.trainSprite.getFrame();
            // 150 frames at a standstill show that the track column, the train animation, the
            // score and the crash check all stay put while paused.
            for (int frame = 0; frame < 150; frame++) {
                Host.paint(screen);
            }
            assertEquals(PAUSE, centre());
            assertEquals(column, Host.field(GameScreen.track, "column"));
            assertEquals(train, GameScreen.train.trainSprite.getFrame());
            assertEquals(0, ScoreScreen.score);
            assertFalse(Track.gameOver);
            if (i == 0) {
                screen.keyPressed('#');
            } else if (i == 1) {
                screen.keyPressed('j');
            } else {
                screen.pointerPressed(120, 200);
            }
            assertFalse(GameScreen.paused);
            paintUntil(() -> !column.equals(Host.field(GameScreen.track, "column")), 10);
        }
        // Showing the menu while a game runs leaves the game paused.
        Host.menu();
        Host.waitFor(() -> GameScreen.paused);
    }

    @Test
    public void theSoundIconSwitchesAndTheTapMutesOrPlays() throws Exception {
        start();
        endIntro();
        Clip clip = (Clip) Host.field(Host.field(screen.soundController, "player"), "clip");
        final Vector events = new Vector();
        clip.addLineListener(event -> events.addElement(event.getType()));
        // The soft key -6 switches the sound icon between frame 1 and frame 0, as does a tap at
        // (234, 55).
        screen.keyPressed(-6);
        Host.paint(screen);
        assertEquals(1, GameScreen.soundSprite.getFrame());
        screen.keyPressed(-6);
        Host.paint(screen);
        assertEquals(0, GameScreen.soundSprite.getFrame());
        screen.pointerPressed(234, 55);
        Host.paint(screen);
        assertEquals(1, GameScreen.soundSprite.getFrame());
        // Muting must not start the clip. The clip is rewound before the unmuting tap, which must
        // start it, and the next tap must stop it.
        assertTrue(events.isEmpty());
        clip.setFramePosition(0);
        screen.pointerPressed(234, 55);
        Host.paint(screen);
        assertEquals(0, GameScreen.soundSprite.getFrame());
        Host.waitFor(() -> events.contains(LineEvent.Type.START));
        screen.pointerPressed(234, 55);
        Host.waitFor(() -> events.contains(LineEvent.Type.STOP) && !clip.isRunning());
    }

    @Test
    public void backGoesToTheMenuWhichShowsTheAdFirst() throws Exception {
        start();
        // Releasing -7 leaves the game. Because the full-screen ad is loaded, StartMenuScreen sets
        // the menu's adActive, and the tap at (10, 5) closes it; a tap in the bottom-right corner
        // also returns to the menu list.
        screen.keyReleased(-7);
        Host.waitFor(() -> Host.current() == Host.midlet.game);
        assertEquals(1, ApplicationMidlet.ScreenNo);
        assertTrue(Host.midlet.game.adActive);
        Host.midlet.game.pointerPressed(10, 5);
        assertFalse(Host.midlet.game.adActive);
        start();
        screen.pointerPressed(235, 315);
        Host.waitFor(() -> Host.current() == Host.midlet.game);
        assertEquals(GameMidlet.MENU_SCREEN, GameMidlet.currentScreen);
    }

    @Test
    public void theBannerOpensItsLinkByTapOrSelector() throws Exception {
        start();
        endIntro();
        Image frame = Host.paint(screen);
        int[] banner = new int[1];
        AdBanner.bannerImage.getRGB(banner, 0, 1, 120, 10, 1, 1);
        // The frame shows the served banner: its pixel matches bannerImage and differs from the
        // placeholder colour.
        assertEquals(banner[0] & 0xFFFFFF, Host.rgb(frame, 120, 10));
        assertNotEquals(PLACEHOLDER_BANNER, banner[0] & 0xFFFFFF);
        Host.opened.removeAllElements();
        screen.pointerPressed(120, 10);
        Host.waitOpened(AdBanner.adUrl);
        assertTrue(GameScreen.paused);
        // Key -1 moves the selection up to the banner, which shows the highlight colour at (5,
        // 35). The -5 and -2 presses that follow flip the pause and end with the selection back at
        // index 0.
        screen.keyPressed(-1);
        assertEquals(0x00FF00, Host.rgb(Host.paint(screen), 5, 35));
        screen.keyPressed(-5);
        screen.keyPressed(-2);
        assertFalse(GameScreen.paused);
        screen.keyPressed(-5);
        screen.keyPressed(-2);
        assertTrue(GameScreen.paused);
        screen.keyPressed(-5);
        screen.keyPressed(-2);
        assertEquals(0, GameScreen.selectedIndex);
        Thread.sleep(300);
        assertEquals(3, Host.opened.size());
    }

    @Test
    public void theFullScreenAdOpensOrCloses() throws Exception {
        Host.menu();
        Host.midlet.game.pointerPressed(120, 90);
        Host.waitFor(() -> Host.current() == screen);
        int[] ad = new int[1];
        AdScreen.adImage.getRGB(ad, 0, 1, 120, 160, 1, 1);
        Image frame = Host.paint(screen);
        assertEquals(ad[0] & 0xFFFFFF, Host.rgb(frame, 120, 160));
        // the ad is centred on the screen, under the close icon: its black frame lines the edges
        assertEquals(0, Host.rgb(frame, 120, 319));
        assertEquals(0, Host.rgb(frame, 239, 160));
        // closeState 2 means the close control is selected, as the later -2 press shows; -1 moves
        // the selection back to the ad so that -5 opens its link.
        if ((Integer) Host.field(GameScreen.adScreen, "closeState") == 2) {
            screen.keyPressed(-1);
        }
        Host.opened.removeAllElements();
        screen.keyPressed(-5);
        Host.waitOpened((String) Host.field(GameScreen.adScreen, "currentUrl"));
        assertEquals(GameScreen.stateGame, GameScreen.state);
        // Opening the link also closes the ad, so the state is set back to stateAd by hand to test
        // closing with -2 and -5.
        GameScreen.state = GameScreen.stateAd;
        screen.keyPressed(-2);
        assertEquals(2, Host.field(GameScreen.adScreen, "closeState"));
        screen.keyPressed(-5);
        assertEquals(GameScreen.stateGame, GameScreen.state);
        Thread.sleep(300);
        assertEquals(1, Host.opened.size());
    }

    @Test
    public void closingTheAdReturnsToWhereItWasShown() throws Exception {
        ApplicationMidlet.ScreenNo = 1;
        // With ScreenNo 1, closing the ad clears the menu's adActive. With ScreenNo 2, it returns
        // play to stateGame and sets pendingSave only after a game over, which is what leads to
        // the score screen.
        Host.midlet.game.adActive = true;
        GameScreen.adScreen.handlePointer(10, 5);
        assertFalse(Host.midlet.game.adActive);
        ApplicationMidlet.ScreenNo = 2;
        boolean[] over = { false, true };
        for (int i = 0; i < 2; i++) {
            Track.gameOver = over[i];
            ScoreScreen.pendingSave = false;
            GameScreen.state = GameScreen.stateAd;
            GameScreen.adScreen.handlePointer(10, 5);
            assertEquals(GameScreen.stateGame, GameScreen.state);
            assertEquals(over[i], ScoreScreen.pendingSave);
        }
    }

    @Test
    public void theRateDialogRatesOrComesBackLater() throws Exception {
        start();
        endIntro();
        paintUntil(() -> Track.gameOver, 300);
        Host.opened.removeAllElements();
        // The rate dialog appears within 40 frames of the crash. Rate opens Constants.rateUrl and
        // returns to the game screen, while Later only returns, so one link is opened in all.
        paintUntil(() -> Host.current() instanceof Alert, 40);
        Host.midlet.commandAction((Command) Host.field(Host.midlet, "rateCommand"), Host.current());
        Host.waitOpened(Constants.rateUrl);
        Host.waitFor(() -> Host.current() == screen);
        Host.midlet.checkRateMe();
        Host.waitFor(() -> Host.current() instanceof Alert);
        Host.midlet.commandAction((Command) Host.field(Host.midlet, "laterCommand"), Host.current());
        Host.waitFor(() -> Host.current() == screen);
        assertEquals(1, Host.opened.size());
    }

    @Test
    public void anotherScreenSizeShowsTheNoticeAndIgnoresKeys() throws Exception {
        start();
        endIntro();
        // A 320 by 240 size is not the 240 by 320 layout, so the notice covers the screen and the
        // lane key is ignored, leaving the train on the middle lane it starts on; back at the
        // layout size, '2' moves it again.
        screen.sizeChanged(320, 240);
        assertEquals(NOTICE, Host.rgb(Host.paint(screen), 5, 5));
        screen.keyPressed('2');
        assertEquals(LANE_2, GameScreen.train.patchY);
        screen.sizeChanged(240, 320);
        assertNotEquals(NOTICE, Host.rgb(Host.paint(screen), 5, 5));
        screen.keyPressed('2');
        assertEquals(LANE_1, GameScreen.train.patchY);
    }
}
