/*
 * Score panel. While pendingSave is set, each paint call reconciles the stored high score with
 * score through RecordStorage, clears GameScreen.showHud and draws both numbers over
 * GameScreen.scoreImage. Otherwise paint draws nothing. All state is static, so every instance
 * shares it.
 */
package DradeZa;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScoreScreen {

    private static int screenWidth = Constants.screenWidth;
    private static int screenHeight = Constants.screenHeight;
    private static Font normalFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

    static {
        // result is not used
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    public static boolean pendingSave = false;
    private static int highScore = 0;
    public static int score = 0;
    public static boolean scoreSubmitted = false;

    /**
     * Resets the static state shared by every instance, so constructing one also clears the scores
     * seen elsewhere.
     */
    public ScoreScreen() {
        resetScores();
    }

    public static void resetScores() {
        pendingSave = false;
        highScore = 0;
        score = 0;
        scoreSubmitted = false;
    }

    public final void paint(Graphics g) {
        if (pendingSave) {
            String val = RecordStorage.read("HighScore");
            // An empty stored value counts as 0, and a value that does not parse leaves highScore
            // unchanged.
            if (val.length() == 0) {
                highScore = 0;
            } else {
                try {
                    highScore = Integer.parseInt(val);
                } catch (NumberFormatException e) {
                }
            }
            // Example: a stored "120" with score 150 writes "150". With score 90 nothing is
            // written and 120 is shown.
            if (highScore <= score || highScore == 0) {
                highScore = score;
                RecordStorage.write("HighScore", "" + highScore);
            }

            GameScreen.showHud = false;

            if (score > highScore) {
                highScore = score;
                RecordStorage.write("MAXscore", "" + highScore);
            }

            if (!GameScreen.resetNeeded) {
                GameScreen.resetNeeded = false;
                GameScreen.stageCounter = 0;
            }

            GameScreen.drawState = 0;

            g.setFont(normalFont);
            g.setColor(0x00FF00);

            g.drawImage(GameScreen.scoreImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

            // Both numbers sit half a back-icon width right of centre: the score two icon heights
            // above the middle, the high score one icon height below it.
            g.drawString("" + score, screenWidth / 2 + ImageUtil.backIcon.getWidth()/2, screenHeight / 2 - 2 * ImageUtil.backIcon.getHeight(), Graphics.HCENTER | Graphics.TOP);
            g.drawString("" + highScore, screenWidth / 2 + ImageUtil.backIcon.getWidth()/2, screenHeight / 2 + ImageUtil.backIcon.getHeight(), Graphics.HCENTER | Graphics.TOP);

        }

    }
}
