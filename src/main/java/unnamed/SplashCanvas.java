/*
 * Shows a startup sequence on a full-screen canvas and then hands the display to the game canvas.
 * The constructor loads every image, makes the canvas current and starts a thread. That thread's
 * run walks three phases: about two seconds of splash image, a sound question polled until
 * keyPressed clears askingSound, and one frame per row of the animation table, each held for that
 * row's delay. paint reads the same static flags and frameIndex that run and keyPressed change,
 * and draws whichever phase is current. When run ends, normally or by exception, it calls
 * showGameCanvas, releases the MIDI player, makes gameScreen current, switches GameCanvas to
 * screen 0 and drops the images.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class SplashCanvas extends Canvas implements Runnable
{

    // game screen
    private GameMIDlet midlet;
    /**
     * Made current on the display when run finishes.
     */
    private GameCanvas gameScreen;
    private volatile Thread thread;
    /**
     * End time of the previous animation frame; it is 0 until the first frame ends, so no top-up
     * wait happens before that.
     */
    private long lastFrameTime = 0;
    /**
     * Used as the delay of most animation rows and as the minimum gap between frames in run.
     */
    private static int frameDelay = 40; // milliseconds (~25 FPS)
    private boolean firstFrame = true;
    // images

    private Image logoImage51 = null;
    private Image logoImage52 = null;
    private Image bgImage = null;
    /**
     * Holds logo0 to logo5, indexed by the image selector in each animation slot.
     */
    private Image[] logoImages;

    // fields
    private int width;
    private int height;
    private Image askImage;
    private Image splashImage;
    /**
     * Flags shared by run, paint and keyPressed; being static, they start at their declared values
     * once per class load, not once per SplashCanvas.
     */
    private static boolean soundOn = false;
    private static boolean looping = true;
    private static boolean showingIntro = true;
    private static boolean askingSound = true;
    /**
     * Row of the animation being shown; run advances it and paint reads it.
     */
    private static int frameIndex = 0;

    // presets

    private int[] xPositions =
    {
        35, 88, 140
    };
    /**
     * Vertical offsets that paint adds to a centre line at 100, while xPositions give the three
     * slot centres.
     */
    private int[] offsets =
    {
        16, 14, 5, 1, -3, -2, 2
    };
    /**
     * For selector 5 these choose the image: values[0] draws logo51, values[1] draws logoImages[5]
     * at y 100, values[2] draws logo52 and values[3] draws nothing. They and offsets must be
     * declared above animation, because field initializers run in textual order and animation
     * copies their values.
     */
    private int[] values =
    {
        18, 15, -2, 0
    };

    // animation

    private int[][] animation =
    {
        {
            2, offsets[6],
            0, offsets[6],
            1, offsets[6],
            500
        },
        {
            2, offsets[2],
            0, offsets[2],
            1, offsets[2],
            frameDelay
        },
        {
            2, offsets[1],
            0, offsets[1],
            1, offsets[1],
            frameDelay
        },
        {
            2, offsets[0],
            0, offsets[0],
            1, offsets[0],
            frameDelay, 2
        },
        {
            -1, values[0],
            -1, values[0],
            -1, values[0],
            frameDelay
        },
        {
            -1, values[0],
            5, values[0],
            -1, values[0],
            frameDelay
        },
        {
            -1, values[0],
            5, values[1],
            -1, values[0],
            frameDelay
        },
        {
            -1, values[0],
            5, values[2],
            -1, values[0],
            frameDelay
        },
        {
            -1, values[0],
            5, values[3],
            -1, values[0],
            frameDelay
        },
        {
            -1, values[0],
            5, values[0],
            -1, values[0],
            frameDelay
        },
        {
            -1, values[0],
            5, values[1],
            5, values[0],
            frameDelay, 1
        },
        {
            -1, values[0],
            5, values[2],
            5, values[1],
            frameDelay
        },
        {
            5, values[0],
            5, values[3],
            5, values[2],
            frameDelay
        },
        {
            5, values[1],
            5, values[0],
            5, values[3],
            frameDelay
        },
        {
            5, values[2],
            5, values[1],
            5, values[0],
            frameDelay
        },
        {
            5, values[3],
            5, values[2],
            5, values[1],
            frameDelay
        },
        {
            5, values[0],
            5, values[3],
            5, values[2],
            frameDelay
        },
        {
            5, values[1],
            5, values[0],
            5, values[3],
            frameDelay
        },
        {
            5, values[2],
            2, offsets[0],
            5, values[0],
            frameDelay
        },
        {
            5, values[3],
            2, offsets[1],
            5, values[1],
            frameDelay
        },
        {
            5, values[0],
            2, offsets[2],
            5, values[2],
            frameDelay
        },
        {
            5, values[1],
            2, offsets[3],
            5, values[3],
            frameDelay
        },
        {
            5, values[2],
            2, offsets[4],
            5, values[0],
            frameDelay
        },
        {
            5, values[3],
            2, offsets[5],
            5, values[1],
            frameDelay
        },
        {
            3, offsets[0],
            2, offsets[6],
            5, values[2],
            frameDelay
        },
        {
            3, offsets[1],
            2, offsets[6],
            5, values[3],
            frameDelay
        },
        {
            3, offsets[2],
            2, offsets[6],
            5, values[0],
            frameDelay
        },
        {
            3, offsets[3],
            2, offsets[6],
            5, values[1],
            frameDelay
        },
        {
            3, offsets[4],
            2, offsets[6],
            5, values[2],
            frameDelay
        },
        {
            3, offsets[5],
            2, offsets[6],
            5, values[3],
            frameDelay
        },
        {
            4, offsets[0],
            2, offsets[6],
            3, offsets[6],
            frameDelay
        },
        {
            4, offsets[1],
            2, offsets[6],
            3, offsets[6],
            frameDelay
        },
        {
            4, offsets[2],
            2, offsets[6],
            3, offsets[6],
            frameDelay
        },
        {
            4, offsets[6],
            2, offsets[6],
            3, offsets[6],
            1000
        }
    };

    public final void hideNotify()
    {
    }

    public final void showNotify()
    {
    }

    // constructing

    public SplashCanvas(GameMIDlet midlet, GameCanvas gameScreen)
    {
        this.setFullScreenMode(true);

        this.midlet = midlet;
        this.gameScreen = gameScreen;
        this.getWidth();
        this.getHeight();
        // Drawing assumes a fixed 240 by 320 area.
        this.width = 240;
        this.height = 320;
        // Images load before the thread starts, so the first paint has them; a load failure is
        // only printed.
        this.loadImages();

        // The canvas is made current before the thread starts, so the thread's repaint calls have
        // a shown canvas to draw.
        Display.getDisplay(this.midlet).setCurrent(this);

        this.thread = new Thread(this);
        this.thread.start();
    }

    // controls

    public final void keyPressed(int keyCode)
    {
        // Only codes -6 (sound on) and -7 (sound off) answer the question, and both lead on to the
        // animation. All other keys are ignored, as is any key during the splash or after the answer.
        if (this.askingSound && !showingIntro)
        {
            if (keyCode == -6)
            {
                soundOn = true;
                // Keeps the animation loop in run enabled once the question is answered.
                looping = true;
                askingSound = false;

                return;
            }

            if (keyCode == -7)
            {
                soundOn = false;
                looping = true;
                askingSound = false;

                return;
            }
        }
    }

    @Override
    protected final void pointerPressed(int x, int y)
    {
    }

    public final void keyReleased(int keyCode)
    {
    }

    // graphics

    public final void paint(Graphics graphics)
    {

        // Every paint starts by clearing the full 240 by 320 area to black.
        graphics.setClip(0, 0, this.width, this.height);
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, this.width, this.height);

        if (showingIntro)
        {
            graphics.drawImage(this.splashImage, this.width >> 1, this.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
            return;
        }

        if (askingSound)
        {
            graphics.drawImage(this.splashImage, this.width >> 1, this.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
            // In the question phase the splash stays centred and the prompt image is anchored to
            // the bottom-left corner.
            graphics.drawImage(this.askImage, 0, this.height, Graphics.BOTTOM | Graphics.LEFT);

            return;
        }

        // Once run pushes frameIndex past the last row, paint falls through to the black screen at
        // the end.
        if (looping && frameIndex < this.animation.length)
        {
            graphics.setClip(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
            // Shifts the origin by 32, 56 so the background and slot positions are relative to the
            // background image; the translate back below restores it for the next paint.
            graphics.translate(32, 56);
            graphics.drawImage(bgImage, 0, 0, 0);

            for (int i = 0; i < 3; i++)
            {
                // Slot i reads its selector at 2i and its value at 2i + 1 of the current row;
                // selector -1 leaves the slot empty.
                if (this.animation[frameIndex][i << 1] == -1)
                {
                    continue;
                }

                int x = this.xPositions[i];

                // Selectors 3 and 4 take the left and right slot centres, whichever slot holds
                // them.
                if (this.animation[frameIndex][i << 1] == 3)
                {
                    x = this.xPositions[0];
                }
                else if (this.animation[frameIndex][i << 1] == 4)
                {
                    x = this.xPositions[2];
                }

                // Selector 5 uses the value to choose an image rather than a vertical offset.
                if (this.animation[frameIndex][i << 1] == 5)
                {
                    // Shifts slots 1 and 2 one pixel left for the two extra logo images.
                    int[] dx =
                    {
                        0, -1, -1
                    };

                    if (this.animation[frameIndex][(i << 1) + 1] == this.values[0])
                    {
                        graphics.drawImage(logoImage51, x + dx[i], 73, Graphics.TOP | Graphics.HCENTER);
                    }
                    else if (this.animation[frameIndex][(i << 1) + 1] == this.values[1])
                    {
                        graphics.drawImage(this.logoImages[this.animation[frameIndex][i << 1]], x, 100, Graphics.VCENTER
                                | Graphics.HCENTER);
                    }
                    else if (this.animation[frameIndex][(i << 1) + 1] == this.values[2])
                    {
                        graphics.drawImage(logoImage52, x + dx[i], 72, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                else
                {
                    // Other selectors draw logoImages[selector] centred at x and at 100 plus the
                    // offset. Example: selector 2 with offset 14 in slot 0 draws at x 35, y 114,
                    // which is 67, 170 on screen after the translate.
                    graphics.drawImage(logoImages[this.animation[frameIndex][i << 1]], x, this.animation[frameIndex][(i << 1) + 1]
                            + 100, Graphics.VCENTER | Graphics.HCENTER);
                }
            }

            graphics.translate(-32, -56);

            return;
        }

        // !looping

        graphics.setColor(0x000000);
        // Black screen once the animation has run past its last row or looping is false.
        graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
    }

    private synchronized void clearThread()
    {
        if (this.thread != null)
            this.thread = null;
    }

    public final void run()
    {
        try
        {
            if (showingIntro)
            {
                // Twenty repaints 100 ms apart keep the splash up for about two seconds.
                for (int i = 0; i < 20; ++i)
                {
                    this.repaint();
                    this.serviceRepaints();
                    Thread.sleep(100);
                }

                showingIntro = false;
            }

            if (firstFrame)
            {

                firstFrame = false;
            }

            // ask for sound

            while (askingSound)
            {
                // Polls every 200 ms until keyPressed answers the sound question.
                this.repaint();
                this.serviceRepaints();
                Thread.sleep(200);
            }

            // loop

            while (looping)
            {
                // Music starts once, on frame 0, and only with sound on.
                if ((frameIndex == 0) && soundOn == true)
                {
                    MidiPlayer.getInstance().playOnce("/logo/sound1.mid", "audio/midi");
                }
                // The player's playing flag follows the sound answer on every frame.
                MidiPlayer.getInstance().playing = soundOn;

                this.repaint();
                this.serviceRepaints();

                // Waits the row's own delay, stored at index 6: 500 ms on the first row, 1000 ms
                // on the last and frameDelay elsewhere.
                Thread.sleep(this.animation[frameIndex][6]);
                frameIndex++;

                long timeSinceLastFrame;
                // Tops up the gap since the previous frame to at least frameDelay, so 30 ms
                // elapsed adds a 10 ms sleep. This is skipped on the first frame, while
                // lastFrameTime is 0.
                if (lastFrameTime != 0 && (timeSinceLastFrame = System.currentTimeMillis() - lastFrameTime) < frameDelay)
                    Thread.sleep(frameDelay - timeSinceLastFrame);

                lastFrameTime = System.currentTimeMillis();
                // Ends the loop after the last row, and paint then shows black.
                if (frameIndex >= this.animation.length)
                    looping = false;
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        finally
        {
            // The finally block runs whether the sequence ended normally or by exception, so the
            // game canvas takes over either way.
            this.clearThread();
            this.midlet.showGameCanvas();

            // The MIDI player is released before the game canvas is switched to screen 0.
            MidiPlayer.getInstance().releasePlayer();
            Display.getDisplay(this.midlet).setCurrent(this.gameScreen);
            GameCanvas.getInstance().switchScreen(0, true);
            // Images are dropped last, after the display has been handed to the game canvas.
            this.releaseImages();
        }
    }

    // helpers

    private void loadImages()
    {
        try
        {
            // A missing resource stops loading at that point and leaves the remaining images null;
            // the error is only printed.
            askImage = Image.createImage("/logo/soundAsk.png");
            splashImage = Image.createImage("/logo/GJavaStar.png");

            // logo
            bgImage = Image.createImage("/logo/bg.png");
            logoImages = new Image[6];
            // logo0.png to logo5.png fill slots 0 to 5, matching the selector values in the
            // animation table.
            for (int i = 0; i < 6; i++)
                logoImages[i] = Image.createImage("/logo/logo"+i+".png");

            logoImage51 = Image.createImage("/logo/logo51.png");
            logoImage52 = Image.createImage("/logo/logo52.png");
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void releaseImages()
    {
        // Dropping these references lets the images be garbage collected once the splash is done.
        this.splashImage = null;
        this.askImage = null;
        this.bgImage = null;

        this.logoImages = null;
        this.logoImage51 = null;
        this.logoImage52 = null;
    }

}
