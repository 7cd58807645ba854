/*
 * Runs the main game canvas: it loads and scales every screen image, builds the track, coin and
 * train renderers, and starts a 30 ms repaint timer. paint draws either the game or the full
 * screen ad, depending on the static state. In the game it layers the scrolling backgrounds, the
 * ready, pause, next-level and win overlays, the score and the ad banner. Keys and pointer presses
 * change the shared static flags (paused, showHud, introActive), lane (kept between 1 and 3, and
 * applied through the train's setLane), and selectedIndex. selectedIndex cycles between
 * firstSelectable and lastSelectable and can open the ad link. Because many fields are static,
 * other classes read and write this state directly.
 */
package DradeZa;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.CoinTrack;
import unnamed.ParallaxBackground;
import unnamed.SpriteScroller;
import unnamed.Track;
import unnamed.Train;

public final class GameScreen extends Canvas {

	public ApplicationMidlet midlet;
	private Timer gameTimer;
	public BackgroundMusic soundController;
	private static int screenWidth;
	private static int screenHeight;
	private int soundFrame = 0;
	/**
	 * Drawn instead of the game whenever state equals stateAd, and it receives all key and
	 * pointer input then.
	 */
	static AdScreen adScreen;
	/**
	 * Lifts the banner line by 15 pixels on screens 320 or less tall.
	 */
	private static int topOffset = 0;
	public static int selectedIndex = 1;
	private static int shortSide = 0;
	private static int longSide = 0;
	/**
	 * The selector value at which play is unpaused; the values on either side select the ad link
	 * entries.
	 */
	private int playIndex = 1;
	public static Image backgroundImage;
	private static Image upArrowImage;
	public static Image downArrowImage;
	private static Image bgLevel2Image;
	private static Image bgLevel3Image;
	private static Image bgLevel4Image;
	private static Image bgLevel5Image;
	private static Image readyImage;
	public static Image scoreImage;
	private static Image scorePlateImage;
	private static Image pauseImage;
	public static Image gameOverImage;
	private static Image soundImage;
	private static Image nextLevelImage;
	private static Image gameWinImage;
	public static Sprite soundSprite;
	private static Sprite upSprite;
	private static Sprite downSprite;
	private static boolean orientationOk = true;
	public static int stateGame = 1;
	public static int stateAd = 3;
	private static int musicMode = 1;
	public static int state = stateGame;
	/**
	 * Both entries are true, so firstSelectable becomes 0 and lastSelectable becomes 2, letting
	 * selectedIndex cycle through 0, 1 and 2.
	 */
	private static boolean[] optionEnabled = { true, true };
	private int lastSelectable;
	private int firstSelectable;
	public static boolean showHud = false;
	public static boolean paused;
	public static boolean introActive;
	public static boolean winActive = false;
	public static boolean nextLevelActive = false;
	public ScoreScreen scoreScreen;
	public static Track track;
	public static CoinTrack coinTrack;
	public static Train train;
	private SpriteScroller backgroundLayer;
	private ParallaxBackground decorLayer;
	public static int winTicks;
	private static int nextLevelTicks;
	public static int frameCount;
	static boolean resetNeeded;
	static int stageCounter;
	static int drawState;
    /**
     * Always kept from 1 to 3 by the input handlers; it starts at 2.
     */
    private static int lane=2;
	GameScreen(ApplicationMidlet midlet) {
		this.setFullScreenMode(true);
		this.midlet = midlet;
		screenHeight = this.getHeight();
		screenWidth = this.getWidth();

		// For example, a 240x320 screen gives topOffset 15, and a 360x640 screen gives 0.
		if (screenHeight <= 320) {
			topOffset = 15;
		} else {
			topOffset = 0;
		}

		if (screenWidth < screenHeight) {
			shortSide = screenWidth;
			longSide = screenHeight;

		} else {
			shortSide = screenHeight;
			longSide = screenWidth;
		}

		// The helper objects are built before the images are loaded, but initLayers and
		// loadSprites further down need the images, so this order must hold.
		adScreen = new AdScreen(midlet);
		soundController = new BackgroundMusic();
		scoreScreen = new ScoreScreen();
		track = new Track(this);
		track.loadImages();
		coinTrack = new CoinTrack(this);
		train = new Train(this);
		backgroundLayer = new SpriteScroller();
		decorLayer = new ParallaxBackground();
		try {
			scoreImage = ImageUtil.scale(
					Image.createImage("/res/item/background/score.png"),
					screenWidth, screenHeight);
			backgroundImage = ImageUtil.scale(
					Image.createImage("/res/item/background/bgwind.png"),
					screenWidth, screenHeight);
			bgLevel2Image = ImageUtil.scale(
					Image.createImage("/res/item/background/bg_2.png"),
					screenWidth, screenHeight);
			bgLevel3Image = ImageUtil.scale(
					Image.createImage("/res/item/background/bg_3.png"),
					screenWidth, screenHeight);
			bgLevel4Image = ImageUtil.scale(
					Image.createImage("/res/item/background/bg_4.png"),
					screenWidth, screenHeight);
			bgLevel5Image = ImageUtil.scale(
					Image.createImage("/res/item/background/bg_5.png"),
					screenWidth, screenHeight);

			// Overlay images are scaled to 52.5% of the width and about 41.7% of the height, e.g.
			// 126x133 on a 240x320 screen.
			readyImage = ImageUtil.scale(
					Image.createImage("/res/item/decorator/ready.png"),
					(int) (.525 * screenWidth),
					(int) (.4166666666666667 * screenHeight));
			pauseImage = ImageUtil.scale(
					Image.createImage("/res/item/decorator/pause.png"),
					(int) (.525 * screenWidth),
					(int) (.4166666666666667 * screenHeight));
			nextLevelImage = ImageUtil.scale(
					Image.createImage("/res/item/decorator/nextlevel.png"),
					(int) (.525 * screenWidth),
					(int) (.4166666666666667 * screenHeight));
			gameOverImage = ImageUtil.scale(
					Image.createImage("/res/item/decorator/gameover.png"),
					(int) (.525 * screenWidth),
					(int) (.4166666666666667 * screenHeight));
			gameWinImage = ImageUtil.scale(
					Image.createImage("/res/item/decorator/gamewin.png"),
					(int) (.525 * screenWidth),
					(int) (.4166666666666667 * screenHeight));

			scorePlateImage = ImageUtil.scale(
					Image.createImage("/res/scoreplate.png"),
					(int) (screenWidth * 0.5593749999999998),
					(int) (screenHeight * 0.125));
		} catch (IOException ex) {
			ex.printStackTrace();
			System.out.println("EXCEPTION OCUURE IN GAMECANVAS IMAGES");
		}
		// Receives the short and long sides rather than width and height, so the layout does not
		// depend on orientation.
		adScreen.initLayout(shortSide, longSide);
		initLayers();
		GameScreen.loadSprites();
		resetState();
		if (gameTimer == null) {
			gameTimer = new Timer();
			// Schedules RepaintTask after 100 ms and then every 30 ms.
			gameTimer.schedule(new RepaintTask(this), 100, 30);
		}
		// firstSelectable and lastSelectable set the wrap-around limits used by the key code -1 and -2
		// handlers.
		if (optionEnabled[0]) {
			firstSelectable = 0;
		} else {
			firstSelectable = 1;
		}
		if (optionEnabled[1]) {
			lastSelectable = playIndex + 1;
		} else {
			lastSelectable = playIndex;
		}

		lane = 2;
	}

	public final void resetState() {
		track.reset();
		ScoreScreen.resetScores();
		coinTrack.reset();
		backgroundLayer.reset();
		train.reset();
		frameCount = 0;
		// With an ad image already present, the game opens on the full screen ad instead of play.
		if (AdScreen.adImage != null) {
			state = stateAd;
		} else {
			state = stateGame;
		}
		selectedIndex = 1;
		// The train starts on the middle lane again (Train.reset), so lane follows it.
		lane = 2;
		nextLevelActive = false;
		soundFrame = 0;
		winTicks = 0;
		nextLevelTicks = 0;
		showHud = true;
		paused = false;
		// Keeps the ready image showing and blocks input that changes lane until something
		// clears introActive.
		introActive = true;
		winActive = false;

	}

	protected final void sizeChanged(int w, int h) {

		// Any size other than the exact required one marks the orientation as unsupported, so
		// paint shows a notice and key input is ignored.
		if (w != Constants.screenWidth || h != Constants.screenHeight) {
			orientationOk = false;
		} else {
			orientationOk = true;
		}
	}

	private void initLayers() {
		try {
			// the sound strip holds two frames side by side
			int newWidth = (int) (.05 * screenWidth);
			newWidth = newWidth * 2;
			int newHeight = (int) (.06666666666666667 * screenHeight);
			soundImage = ImageUtil.scale(Image
					.createImage("/res/item/gameobject/sound.png"), newWidth,
					newHeight);
		} catch (Exception e) {
		}
		// This runs after the catch, so a failed load reaches here with soundImage unset.
		soundSprite = new Sprite(soundImage, soundImage.getWidth() / 2,
				soundImage.getHeight());
		backgroundLayer.createSprites(backgroundImage);
		decorLayer.createSprites(bgLevel2Image, bgLevel3Image, bgLevel4Image,
				bgLevel5Image);
	}

	private static void loadSprites() {
		try {
			// Both arrows share one size, 9.375% by 12.5% of the screen, and each sprite is a
			// single full-image frame.
			int newWidth = (int) (.09375 * screenWidth);
			int newHeight = (int) (.125 * screenHeight);
			downArrowImage = ImageUtil.scale(Image
					.createImage("/res/item/gameobject/down.png"), newWidth,
					newHeight);
			upArrowImage = ImageUtil.scale(Image
					.createImage("/res/item/gameobject/up.png"), newWidth,
					newHeight);
		} catch (Exception e) {
		}

		upSprite = new Sprite(upArrowImage, upArrowImage.getWidth(),
				upArrowImage.getHeight());
		downSprite = new Sprite(downArrowImage, downArrowImage.getWidth(),
				downArrowImage.getHeight());
	}

	protected final void hideNotify() {
		super.hideNotify();
		// Losing visibility pauses play and hides the HUD, so a tap or key press is needed to
		// resume.
		paused = true;
		showHud = false;
	}

	protected final void paint(Graphics g) {

		if (!orientationOk) {
			int width = this.getWidth();
			int height = this.getHeight();
			showHud = false;
			g.setColor(25, 25, 25);
			g.fillRect(0, 0, width, height);
			g.setColor(255, 255, 255);
			g.drawString("screen orientation change", (width / 2), 55,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("is not supported", (width / 2), 75,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("Please switch back to", (width / 2), 95,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("previous screen orientation", (width / 2), 115,
					Graphics.TOP | Graphics.HCENTER);
			return;
		}

		if (state == stateGame) {

			backgroundLayer.paint(g);
			decorLayer.paint(g);

			if (showHud) {
				if (introActive) {
					g.drawImage(readyImage, screenWidth / 2, screenHeight / 2,
							Graphics.VCENTER | Graphics.HCENTER);
				} else if (!introActive) {
					// The backgrounds only advance while play is live, so they freeze on game
					// over, at a stage's end and while paused.
					if (!Track.gameOver && !nextLevelActive && !paused) {
						backgroundLayer.scroll();
						decorLayer.scroll();
					}
					// The default font (setFont(null) means the same in MIDP, but this host rejects null).
					g.setFont(Font.getDefaultFont());
					track.paint(g);
					coinTrack.paint(g);
					train.paint(g);

					soundSprite.setFrame(soundFrame);
					// The sound icon sits at the right edge, moved up by the banner offset;
					// pointerPressed uses the same 65 - bannerOffset to hit-test it.
					soundSprite.setPosition(screenWidth - soundSprite.getWidth(), 65 - AdBanner.bannerOffset);
					soundSprite.paint(g);

					if (AdBanner.controlsVisible) {
						// The arrows sit on opposite edges, a third of the way down plus four
						// back-icon heights.
						upSprite.setPosition(0, screenHeight / 3 + 4
								* ImageUtil.backIcon.getHeight());
						upSprite.paint(g);
						downSprite.setPosition(screenWidth - downArrowImage.getWidth(), screenHeight / 3 + 4
								* ImageUtil.backIcon.getHeight());
						downSprite.paint(g);
					}
				}

				drawBackIcon(g);

				if (state == stateGame) {
					// The BOTTOM anchor at screenHeight + screenHeight/26 places the plate's lower
					// edge below the screen, so only its upper part is visible.
					g.drawImage(scorePlateImage, -screenWidth / 70,
							screenHeight + screenHeight / 26, Graphics.BOTTOM
									| Graphics.LEFT);
					g.setColor(255, 255, 255);
					g.drawString(ScoreScreen.score + " ", screenWidth / 4,
							screenHeight + screenHeight / 80, Graphics.BOTTOM
									| Graphics.LEFT);
				}
			}

			if (paused) {
				// The pause image is hidden while the score screen is pending, so it does not
				// cover that screen.
				if (!ScoreScreen.pendingSave) {
					g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2,
							Graphics.VCENTER | Graphics.HCENTER);
				}
			} else if (nextLevelActive && !winActive) {

				// The next-level image stays up for 35 paint calls, then the code switches to the
				// full screen ad (when an ad image exists) or stays in play, and starts the next stage
				// with its own track and coin layouts, counting the image's frames anew for the next.
				if (nextLevelTicks < 35) {
					g.drawImage(nextLevelImage, screenWidth / 2,
							screenHeight / 2, Graphics.VCENTER
									| Graphics.HCENTER);
					nextLevelTicks++;
				} else {
					if (AdScreen.adImage != null) {
						state = stateAd;
					} else {
						state = stateGame;
					}
					nextLevelTicks = 0;
					Track.levelActive = true;
					track.startStage();
					coinTrack.selectLayout();
				}
			} else if (winActive) {
				// After 30 paint calls of the win image, pendingSave hands the display over to the
				// score screen.
				if (winTicks < 30) {
					g.drawImage(gameWinImage, screenWidth / 2,
							screenHeight / 2, Graphics.VCENTER
									| Graphics.HCENTER);
					winTicks++;
				} else {
					ScoreScreen.pendingSave = true;
				}
			}
			if (ScoreScreen.pendingSave) {
				scoreScreen.paint(g);
			}

			// Drawn after the overlays, so the game-over layer, banner and back icon stay on top.
			track.paintGameOver(g);
			drawAdBanner(g);
			drawBackIcon(g);
		} else if (state == stateAd) {
			adScreen.paint(g);
		}
	}

	private static void drawBackIcon(Graphics g) {
		g
				.drawImage(ImageUtil.backIcon,
						(screenWidth - ImageUtil.backIcon.getWidth()),
						screenHeight - ImageUtil.backIcon.getHeight(),
						Graphics.TOP | Graphics.LEFT);
	}

	private static void drawAdBanner(Graphics g) {
		try {

			// At selectedIndex 0 a 2-pixel green bar marks the banner, which is the highlight for
			// that selection.
			if (selectedIndex == 0) {
				g.setColor(0, 255, 0);
				g.fillRect(0, 50 - topOffset,
						AdBanner.bannerImage.getWidth(), 2);
			}
			// Any failure here, such as a missing banner image, is swallowed, so the frame still
			// finishes.
			g.drawImage(AdBanner.bannerImage, 0, 50 - topOffset, Graphics.BOTTOM
					| Graphics.LEFT);

		} catch (Exception e) {
		}
	}

	protected final void keyPressed(int key) {
		if (!orientationOk) {
			return;
		}

		if (state == stateGame) {
			switch (key) {
			// Advances the selector and pauses when the new value is not playIndex; returning to
			// playIndex resumes play, and the music starts or stops based on musicMode. For
			// example, 2 → 3 goes past lastSelectable and wraps to 0, which stays paused.
			case -2:
				selectedIndex++;
				if (selectedIndex != this.playIndex) {
					paused = true;
				}
				if (selectedIndex == this.playIndex) {
					if (ScoreScreen.pendingSave) {
						showHud = false;
					} else {
						showHud = true;
					}
					paused = false;
					// musicMode is only ever set to 1, and 1 stops the music here.
					if (musicMode == 1) {
						soundController.stop();
					} else {
						soundController.play();
					}
				}
				if (selectedIndex > this.lastSelectable) {
					selectedIndex = this.firstSelectable;
				}
				break;

			// Mirror of the previous case: it steps down, hides the HUD when leaving playIndex, and
			// wraps below firstSelectable back to lastSelectable, e.g. 0 → -1 → 2.
			case -1:
				selectedIndex--;
				if (selectedIndex != this.playIndex) {
					showHud = false;
					paused = true;
				}
				if (selectedIndex == this.playIndex) {
					if (ScoreScreen.pendingSave) {
						showHud = false;
					} else {
						showHud = true;
					}
					paused = false;
					if (musicMode == 1) {
						soundController.stop();
					} else {
						soundController.play();
					}
				}
				if (selectedIndex < this.firstSelectable) {
					selectedIndex = this.lastSelectable;
				}
				break;
			case -5:

				// Only the two selections either side of playIndex open the ad link; at playIndex
				// this key does nothing.
				if (selectedIndex == 0) {
					showHud = false;
					paused = true;
					openAdLink();
				} else if (selectedIndex == (this.playIndex + 1)) {
					showHud = false;
					paused = true;
					openAdLink();
				}
				break;
				
			case -6:
				if (this.soundFrame == 0) {
					this.soundFrame = 1;
				} else {
					this.soundFrame = 0;
				}
				break;
				
			// Moves up a lane (lane - 1), never above lane 1. Unlike key code 116, setLane runs only
			// when the value changed.
			case '2':
				if (lane > 1 && !introActive && !paused && !Track.gameOver) {
					train.trainSprite.setFrame(4);
					lane--;
					train.setLane(lane);
				}	
				break;
			// Moves down a lane (lane + 1), never below lane 3, and reapplies the lane even when it
			// was already 3.
			case '8':
				if (lane < 3 && !introActive && !paused && !Track.gameOver) {
					train.trainSprite.setFrame(3);
					lane++;
				}
				train.setLane(lane);
				break;
			case 104:
				return;
			case 116:
				if (lane > 1 && !introActive && !paused && !Track.gameOver) {
					train.trainSprite.setFrame(4);
					lane--;
				}
                train.setLane(lane);
				return;
			case 117:
				paused = true;
				return;
			case 98:
				if (lane < 3 && !introActive && !paused && !Track.gameOver) {
					train.trainSprite.setFrame(3);
					lane++;
					train.setLane(lane);
				}

				return;
			// Unpausing always happens; if the HUD was hidden, the method returns after showing
			// it.
			case '#':
				paused = false;
				if (!showHud) {
					showHud = true;
					return;
				}
				break;
			case 106:
				paused = false;
				if (!showHud) {
					showHud = true;
				}
				break;
			case '*':
				paused = true;
				return;
			}

		} else {
			adScreen.handleKey(key);
		}
	}

	protected final void keyReleased(int key) {
		if (!orientationOk) {
			return;
		}
		switch (key) {
		case -7:
			// Places the patch three item heights plus its own height above the bottom before
			// switching to the menu; the back-icon tap in pointerPressed does the same.
			train.patchY = screenHeight
					- 3 * track.itemSprite.getHeight()
					- train.patchSprite.getHeight();
			midlet.StartMenuScreen();
			break;
		}
		// Repaints on every key release, whatever the key.
		this.repaint();
	}

	protected final void pointerPressed(int x, int y) {

		if (state == stateGame) {

			// A tap on the back icon in the bottom-right corner leaves for the menu and stops the
			// music.
			if (x > (screenWidth - ImageUtil.backIcon.getWidth())
					&& y > (screenHeight - ImageUtil.backIcon.getHeight())) {
				midlet.StartMenuScreen();
				soundController.stop();
				train.patchY = screenHeight
						- 3
						* track.itemSprite.getHeight()
						- train.patchSprite.getHeight();
				System.out.println("value of p y "+train.patchY);

				return;
			}

			else if (y < (AdBanner.bannerImage.getHeight())) {
				System.out.println("Top ADS");
				openAdLink();
				return;
			} else if (paused && x > 0 && x < (screenWidth) && y > 60 && y < (screenHeight)) {
				
					paused = false;
					showHud=true;
			
				return;
			}
			// The up arrow moves the train up a lane and the down arrow down one, the same as keys
			// '2' and '8'; both run only during live, unpaused play.
			if (!introActive && !Track.gameOver && !paused
					&& state==stateGame && x > upSprite.getX()
					&& x < upSprite.getX() + upSprite.getWidth()
					&& y > upSprite.getY()
					&& y < upSprite.getY() + upSprite.getHeight()) {
				if (lane > 1 && !introActive && !paused && !Track.gameOver) {
					train.trainSprite.setFrame(4);
					lane--;
				}
				train.setLane(lane);
				return;
			}
			if (!introActive && !Track.gameOver && !paused
					&& state==stateGame && x > downSprite.getX()
					&& x < downSprite.getX() + downSprite.getWidth()
					&& y > downSprite.getY()
					&& y < downSprite.getY() + downSprite.getHeight()) {
				if (lane < 3 && !introActive && !paused && !Track.gameOver) {
					train.trainSprite.setFrame(3);
					lane++;
				}
				train.setLane(lane);
				return;
			}

			if (showHud && !introActive) {
				// Only tapping an unmuted icon mutes. Unmuting accepts a wider area, starting one
				// sprite height to the left of the icon.
				if (x > soundSprite.getX() && x < soundSprite.getX() + soundSprite.getWidth() && this.soundFrame == 0
						&& y > (65 - AdBanner.bannerOffset)
						&& y < (65 - AdBanner.bannerOffset + soundSprite.getHeight())) {

					this.soundFrame = 1;
					this.soundController.stop();
					return;
				} else if (x > (soundSprite.getX() - soundSprite.getHeight()) && x < soundSprite.getX() + soundSprite.getWidth() && this.soundFrame == 1
						&& y > (65 - AdBanner.bannerOffset)
						&& y < ((65 - AdBanner.bannerOffset) + soundSprite
								.getHeight())) {

					this.soundFrame = 0;
					musicMode = 1;
					// musicMode was just set to 1, so this check always passes and the music
					// always starts here.
					if (musicMode == 1) {
						soundController.play();

					}

				} else if (showHud && !paused && state==stateGame) {

					// A tap in the middle band, below the sound icon and above the bottom 50
					// pixels (shifted by bannerOffset), is forwarded to keyPressed as KEY_NUM5.
					if (x > 0
							&& x < (screenWidth)
							&& y < (screenHeight - 50 + AdBanner.bannerOffset)
							&& y > (50 - AdBanner.bannerOffset + soundSprite.getHeight())) {

						this.keyPressed(KEY_NUM5);
					}
					return;
				}

			}

		} else if (state == stateAd) {

			adScreen.handlePointer(x, y);
		}

	}

	private void openAdLink() {
		// Play is paused and the HUD hidden before the platform request, so play does not run on
		// while the link is open. Any request failure is ignored.
		paused = true;
		showHud = false;

		try {
			midlet.platformRequest(AdBanner.adUrl);
		} catch (Exception ex) {
		}
	}

}
