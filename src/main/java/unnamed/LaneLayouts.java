package unnamed;

/**
 * The three lanes of each stage, 250 columns each. Track reads LAYOUT_1 to LAYOUT_3 (1 rail, 0
 * obstacle, 2 bonus, 8 finish line); CoinTrack reads DEFAULT, STAGE_TWO and STAGE_THREE (3 coin).
 */
public final class LaneLayouts {

    /**
     * The column where the first obstacle stands, the columns between obstacles in stages 1 to 3,
     * and the finish line, just after the column (236) at which a stage ends.
     */
    private static final int FIRST = 12;
    private static final int[] GAP = { 0, 12, 9, 7 };
    private static final int FINISH = 237;

    public static final int[][] LAYOUT_1 = track(1);
    public static final int[][] LAYOUT_2 = track(2);
    public static final int[][] LAYOUT_3 = track(3);
    public static final int[][] DEFAULT = coins(1);
    public static final int[][] STAGE_TWO = coins(2);
    public static final int[][] STAGE_THREE = coins(3);

    /**
     * Rails everywhere but one obstacle every GAP columns, its lane changing each time; from stage
     * 2 on every third one has a bonus in the next lane, so one lane always stays free.
     */
    private static int[][] track(int stage) {
        int[][] m = new int[3][250];
        for (int lane = 0; lane < 3; lane++) {
            for (int col = 0; col < 250; col++) {
                m[lane][col] = 1;
            }
            m[lane][FINISH] = 8;
        }
        for (int k = 0, col = FIRST; col < FINISH - GAP[stage]; k++, col += GAP[stage]) {
            int lane = (2 * k + stage) % 3;
            m[lane][col] = 0;
            if (stage > 1 && k % 3 == 2) {
                m[(lane + 1) % 3][col] = 2;
            }
        }
        return m;
    }

    /**
     * Two coins half way between each pair of obstacles, the lane changing each time.
     */
    private static int[][] coins(int stage) {
        int[][] m = new int[3][250];
        for (int k = 0, col = FIRST + GAP[stage] / 2; col < FINISH - GAP[stage]; k++, col += GAP[stage]) {
            m[k % 3][col] = 3;
            m[k % 3][col + 1] = 3;
        }
        return m;
    }
}
