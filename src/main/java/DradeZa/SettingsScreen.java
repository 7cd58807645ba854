/*
 * About page with three selectable entries. paint draws the name, version and developer lines
 * shifted up by GameMidlet.scrollY, a privacy-policy line near the bottom and the back icon, then
 * marks selectedIndex with a top bar, a bottom bar or an underline. Up and down cycle
 * selectedIndex from firstSelectable to lastSelectable. Select opens privacyUrl for indexes 0 and
 * 1 and supportUrl for index 2. While owner.adActive is set, paint and keys go to
 * GameScreen.adScreen and taps are ignored. readRecord is a static helper that returns the first
 * record of an RMS store.
 */
package DradeZa;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SettingsScreen {

    public GameMidlet owner;

    int screenHeight = Constants.screenHeight;
    private int screenWidth = Constants.screenWidth;
    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Starts on the privacy entry, which paint marks with the underline.
     */
    int selectedIndex = 1;

    private int menuBase = 1;
    private int firstSelectable;
    private int lastSelectable;
    /**
     * Disabling an entry narrows the range the keys cycle through; with both true the range is 0
     * to 2.
     */
    private boolean[] optionEnabled = {
        true,
        true};

    public SettingsScreen(GameMidlet game) {

        this.owner = game;
        if (optionEnabled[0]) {
            firstSelectable = 0;
        } else {
            firstSelectable = 1;
        }

        if (optionEnabled[1]) {
            lastSelectable = menuBase + 1;
        } else {
            lastSelectable = menuBase;
        }
    }

    final void paint(Graphics g) {

        if (owner.adActive) {
            GameScreen.adScreen.paint(g);
            return;
        }

        g.setColor(0x00000000);
        g.setFont(font);

        g.drawString("Train", screenWidth / 2, 55 - GameMidlet.scrollY, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Crash", screenWidth / 2, 55 + font.getHeight() + 5 - GameMidlet.scrollY, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Version: 1.0.0", screenWidth / 2, 55 + font.getHeight() * 2 + 5 * 2 - GameMidlet.scrollY, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Developed By:", screenWidth / 2, 55 + font.getHeight() * 3 + 5 * 3 - GameMidlet.scrollY, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Example Games", screenWidth / 2, 55 + font.getHeight() * 4 + 5 * 4 - GameMidlet.scrollY, Graphics.TOP | Graphics.HCENTER);

        g.setColor(0x191919);

        // Read Privacy Policy Button
        g.drawString("Read Privacy policy", screenWidth / 2, screenHeight - 50 - (font.getHeight() + 5) + GameMidlet.scrollY, Graphics.TOP | Graphics.HCENTER);

        // The icon sits flush in the bottom right corner.
        g.drawImage(ImageUtil.backIcon, screenWidth - ImageUtil.backIcon.getWidth(), screenHeight - ImageUtil.backIcon.getHeight(), Graphics.TOP | Graphics.LEFT);

        try {
            // Index 0 draws the top bar and index menuBase + 1 the bottom bar, each only when its
            // arrow image exists. Otherwise the underline is drawn in the colour set above, right
            // under the privacy text, whose bottom is at screenHeight - 55 + scrollY.
            if (GameMidlet.upArrow != null && selectedIndex == 0) {
                g.setColor(0xf6ea2e);
                g.fillRect(0, 50 - GameMidlet.scrollY, screenWidth, 2);
            } else if (GameMidlet.downArrow != null && selectedIndex == menuBase + 1) {
                g.setColor(0xf6ea2e);
                g.fillRect(0, screenHeight - 50 - 2 + GameMidlet.scrollY, screenWidth, 2);
            } else {
                g.fillRect(screenWidth / 2 - font.stringWidth("Read Privacy policy") / 2, screenHeight - 50 - 5 + GameMidlet.scrollY, font.stringWidth("Read Privacy policy"), 2);
            }
        } catch (Exception ex) {
        }
    }

    protected final void handleKey(int keyCode) {

        if (owner.adActive) {
            GameScreen.adScreen.handleKey(keyCode);
            return;
        }

        switch (keyCode) {
            case -6:
                break;

            case -7: // soft key: back to the menu
                GameMidlet.currentScreen = GameMidlet.MENU_SCREEN;
                return;

            case -1:
                // Wraps around: from firstSelectable, up goes to lastSelectable, and from
                // lastSelectable, down goes back to firstSelectable.
                selectedIndex--;
                if (selectedIndex < firstSelectable) {
                    selectedIndex = lastSelectable;
                }
                return;

            case -2:
                selectedIndex++;
                if (selectedIndex > lastSelectable) {
                    selectedIndex = firstSelectable;
                }
                return;

            case -5:
                // Indexes 0 and 1 both open privacyUrl, and failures are only printed.
                if (selectedIndex == 0) {
                    try {
                        owner.midlet.platformRequest(GameMidlet.privacyUrl);
                    } catch (Exception e) {
                        System.out.println("Add");
                    }
                } else if (selectedIndex == 1) {
                    try {
                        owner.midlet.platformRequest(GameMidlet.privacyUrl);
                    } catch (Exception e) {
                        System.out.println("Add");
                    }
                } else if (selectedIndex == menuBase + 1) {
                    try {
                        owner.midlet.platformRequest(GameMidlet.supportUrl);
                    } catch (Exception e) {
                        System.out.println("Add");
                    }
                }
                break;
        }
    }

    protected final void handlePointer(int x, int y) {

        if (owner.adActive) {
            return;
        }

        // A tap in the bottom band, on the privacy line or in the top 50 pixels runs select. What
        // opens therefore depends on selectedIndex, not on where the tap landed.
        if ((x > 0 && x < screenWidth && y > (screenHeight - 50) && y < (screenHeight - ImageUtil.backIcon.getHeight()))
                || (x > 0 && x < screenWidth - ImageUtil.backIcon.getWidth() && y > (screenHeight - 50) && y < screenHeight)) {
            handleKey(-5);
        } else if (y >= screenHeight - 50 - (font.getHeight() + 5) && y < screenHeight - 50) {
            handleKey(-5);
        } else if (x > 0 && x < screenWidth && y > 0 && y < 50) {
            handleKey(-5);
        } else if (x > screenWidth - ImageUtil.backIcon.getWidth() && y > screenHeight - ImageUtil.backIcon.getHeight()) {
            GameMidlet.currentScreen = GameMidlet.MENU_SCREEN;
        }
    }

    /**
     * Leaves owner null, with firstSelectable and lastSelectable at 0.
     */
    public SettingsScreen() {
    }

    /**
     * Opens the store named recordName, creating it if absent, and returns the first record its
     * unordered enumeration yields. It returns null for an empty store or on any
     * RecordStoreException.
     */
    static public byte[] readRecord(String recordName) {


        byte[] object = null;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(recordName, true);
            int numRecords = recordStore.getNumRecords();
            if (numRecords > 0) {
                RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
                try {
                    if (re.hasNextElement()) {
                        object = re.nextRecord();
                    }

                } finally {
                    // The enumeration is released and the store closed on every path, so each
                    // openRecordStore call is matched by a close.
                    re.destroy();
                }
            }
        } catch (RecordStoreException e) {
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreException rsException) {
            }
        }
        return object;
    }
}
