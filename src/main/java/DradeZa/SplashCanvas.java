/*
 * Shows a splash screen while an ad request runs, then either shows the returned ad or hands
 * control back to the midlet. start creates an AdLoader with this canvas as its listener and
 * starts one shared repaint timer. Until an ad image arrives, paint draws the promo text and an
 * animated loading sprite. adsReceived or adsReceivedError then decide the next step from
 * isStartup: on startup the app continues to the main game, otherwise it stops. When an ad is
 * shown, soft commands give a Click → ad link path and an Option → Skip or Exit path, and
 * stopTimer ends the repaint timer.
 */
package DradeZa;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdListener;
import unnamed.AdLoader;

public final class SplashCanvas extends Canvas implements AdListener,
		CommandListener {
	/**
	 * Static, so each call to start replaces the loader for every instance.
	 */
	private static AdLoader adLoader;
	private Image adImage = null;
	private Command clickCommand;
	private Command exitCommand;
	private Command skipCommand;
	private Command optionCommand;
	private Command altOptionCommand;
	private String adLink;
	private String promoText = "Sample Studio believes in rapid, iterative customer driven development. Please download and try our products! As we are continually updating our products we welcome your suggestions. Send feedback to support@studio.example";

	/**
	 * Chooses between startMainApp and midpStop whenever no ad is shown, and picks the Skip or
	 * Exit command path.
	 */
	boolean isStartup = true;
	ApplicationMidlet midlet;
	int screenWidth = getWidth();
	private int screenHeight = getHeight();

	private Timer repaintTimer;
	private Font textFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_SMALL);
	int pollCount = 0;
	/**
	 * The promo text starts at three quarters of the screen width, e.g. x = 180 on a 240-wide
	 * screen.
	 */
	public int textX = screenWidth * 3 / 4;
	private Image loadingImage;
	public Sprite loadingSprite;
	private int[] frameSequence = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };

	public final void sizeChanged(int width, int height) {
		screenHeight = height;
		screenWidth = width;
	}

	public SplashCanvas(ApplicationMidlet midlet) {
		this.midlet = midlet;
		try {
			// the loading strip holds 12 frames side by side
			int newWidth = (int) (.109375 * screenWidth);
			newWidth = newWidth * 12;
			int newHeight = (int) (.14583333333333334 * screenHeight);
			loadingImage = ImageUtil.scale(Image.createImage("/res/loading.png"),
					newWidth, newHeight);
			loadingSprite = new Sprite(loadingImage, loadingImage.getWidth()/12,
					loadingImage.getHeight());
			// Failures here are swallowed, which leaves loadingSprite null.
			loadingSprite.setFrameSequence(frameSequence);

		} catch (Exception e) {

		}
	}

	public final void start(boolean startup) {
		// Sizes are read again here because they may differ from the values captured when the
		// fields were set up.
		pollCount = 0;
		screenWidth = getWidth();
		screenHeight = getHeight();
		isStartup = startup;

		adLoader = new AdLoader(midlet, Constants.appId, screenWidth,
				screenHeight, this, Constants.appStore, "true");
		adLoader.start();

		// Guarding on null keeps repeated starts from stacking timers; stopTimer nulls the field
		// so a later start can schedule again.
		if (repaintTimer == null) {
			repaintTimer = new Timer();
			repaintTimer.schedule(new FrameTask(this), 500, 500);
		}
	}

	protected final void paint(Graphics g) {
		// The background and text colours swap, so the text always contrasts with the fill.
		if (Constants.appStore.equals("nokia1")) {
			g.setColor(255, 255, 255);
		} else {
			g.setColor(0, 0, 0);
		}
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setFont(textFont);
		if (Constants.appStore.equals("nokia1")) {
			g.setColor(0, 0, 0);
		} else {
			g.setColor(255, 255, 255);
		}
		if (adImage != null) {
			g.drawImage(adImage, screenWidth / 2, screenHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);
		} else {
			g.drawString(promoText, textX, screenHeight / 3, Graphics.TOP
					| Graphics.LEFT);
			// A frame is one twelfth of the strip, so width/24 is half a frame, which centres one
			// frame horizontally.
			loadingSprite.setPosition((screenWidth / 2) - (loadingImage.getWidth()/24),
					(screenHeight / 2) - (loadingImage.getHeight()/2));
			loadingSprite.paint(g);
		}
	}

	protected final void pointerPressed(int x, int y) {
		// Any press reported inside the canvas bounds opens the ad link, even before an ad has
		// been received.
		if ((x < getWidth()) && (y < getHeight())) {
			openAdLink();
		}
		repaint();
	}

	final void stopTimer() {
		if (repaintTimer != null) {
			repaintTimer.cancel();
			repaintTimer = null;
		}
	}

	private void clearCommands() {
		try {
			// Removes every command that may have been added earlier, so the menu built next never
			// shows stale entries.
			removeCommand(clickCommand);
			removeCommand(optionCommand);
			removeCommand(skipCommand);
			removeCommand(altOptionCommand);
			removeCommand(exitCommand);
		} catch (Exception e) {
			System.out.println("Exception in showOptionMenu " + e);
		}
	}

	public final void adsReceived(Vector vector) {

		// Element 0 is expected to be the image and element 1 the link.
		adImage = (Image) vector.elementAt(0);
		adLink = (String) vector.elementAt(1);
		if (adImage == null) {
			if (isStartup) {
				midlet.startMainApp();
			} else {
				midlet.midpStop();
			}
			stopTimer();
			return;
		} else {
			if (isStartup) {
				// The repaint is forced with serviceRepaints, so the ad is on screen before the
				// commands change.
				repaint();
				serviceRepaints();
				clearCommands();
				// On startup, Option leads to Skip, which continues into the app.
				clickCommand = new Command("Click", Command.OK, 1);
				optionCommand = new Command("Option", Command.OK, 2);
				addCommand(clickCommand);
				addCommand(optionCommand);
				setCommandListener(this);
			} else {
				repaint();
				serviceRepaints();
				clearCommands();
				clickCommand = new Command("Click", Command.OK, 1);
				// Outside startup, Option leads to Exit instead.
				altOptionCommand = new Command("Option", Command.OK, 2);
				addCommand(clickCommand);
				addCommand(altOptionCommand);
				setCommandListener(this);
			}
			stopTimer();
		}
	}

	/**
	 * The error code is ignored, and the flow matches the case where no ad image is received.
	 */
	public final void adsReceivedError(int i) {
		if (isStartup) {
			midlet.startMainApp();
		} else {
			midlet.midpStop();
		}
		stopTimer();
	}

	public final void commandAction(Command cmd, Displayable displayable) {
		// These checks are independent ifs, and each command object matches at most one of them.
		if (cmd == clickCommand) {
			openAdLink();
		}
		if (cmd == optionCommand) {
			repaint();
			serviceRepaints();
			clearCommands();
			skipCommand = new Command("Skip", Command.CANCEL, 3);
			addCommand(skipCommand);
			setCommandListener(this);
		}
		if (cmd == altOptionCommand) {
			repaint();
			serviceRepaints();
			clearCommands();
			exitCommand = new Command("Exit", Command.EXIT, 3);
			addCommand(exitCommand);
			setCommandListener(this);
		}
		if (cmd == skipCommand) {
			midlet.startMainApp();
		}
		if (cmd == exitCommand) {
			midlet.midpStop();
		}
	}

	private void openAdLink() {
		try {
			// A ConnectionNotFoundException is only logged, so the splash stays as it is.
			midlet.platformRequest(adLink);

		} catch (ConnectionNotFoundException e) {
			System.out.println("Exception commandAction : " + e);
		}
	}
}
