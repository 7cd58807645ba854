package DradeZa;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdLoader;

/**
 * The MIDlet the phone starts: the splash with its ad, then the menu canvas and the game screen,
 * and the exit splash.
 */
public final class ApplicationMidlet extends MIDlet implements CommandListener {

    /**
     * 1 while the menu screens show, 2 while the game screen shows.
     */
    public static int ScreenNo = 1;
    public GameMidlet game;
    private GameScreen gameScreen;
    private SplashCanvas splash;
    private Command rateCommand;
    private Command laterCommand;

    protected final void startApp() {
        if (splash == null) {
            splash = new SplashCanvas(this);
            Display.getDisplay(this).setCurrent(splash);
            splash.start(true);
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    /**
     * Leaves the splash for the menu; the menu and game screens and the banner request are made
     * only the first time.
     */
    public final synchronized void startMainApp() {
        if (game == null) {
            game = new GameMidlet(this);
            gameScreen = new GameScreen(this);
            AdBanner banner = new AdBanner(gameScreen);
            new AdLoader(this, Constants.appId, AdBanner.bannerImage.getWidth(),
                    AdBanner.bannerImage.getHeight(), banner, Constants.appStore, "true").start();
        }
        ScreenNo = 1;
        Display.getDisplay(this).setCurrent(game);
    }

    final void startGame() {
        ScreenNo = 2;
        gameScreen.resetState();
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    /**
     * Back from the game to the menu, which shows the full screen ad first when one is loaded.
     */
    public final void StartMenuScreen() {
        ScreenNo = 1;
        GameMidlet.currentScreen = GameMidlet.MENU_SCREEN;
        if (AdScreen.adImage != null) {
            game.adActive = true;
        }
        Display.getDisplay(this).setCurrent(game);
    }

    final void exitGame() {
        Display.getDisplay(this).setCurrent(splash);
        splash.start(false);
    }

    public final void midpStop() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Asks the player to rate the game; both answers return to the game screen.
     */
    public final void checkRateMe() {
        Alert alert = new Alert("Rate", "Enjoying the game? Please rate it.", null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        rateCommand = new Command("Rate", Command.OK, 1);
        laterCommand = new Command("Later", Command.CANCEL, 2);
        alert.addCommand(rateCommand);
        alert.addCommand(laterCommand);
        alert.setCommandListener(this);
        Display.getDisplay(this).setCurrent(alert, gameScreen);
    }

    public final void commandAction(Command cmd, Displayable displayable) {
        if (cmd == rateCommand) {
            try {
                platformRequest(Constants.rateUrl);
            } catch (ConnectionNotFoundException e) {
                System.out.println("Exception RateMe " + e);
            }
        }
        Display.getDisplay(this).setCurrent(gameScreen);
    }
}
