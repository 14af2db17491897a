/*
 * Singleton player sprite with a vertical step state, a facing and an animation action. Moves
 * never change x or y here; sendMove hands the deltas to CameraController, which passes them on
 * only after it has a listener. startMove begins state 0 from idle, and each update then walks
 * speedTable forward. At its end rest switches to state 1, which walks it back with negated deltas
 * until stopMove. syncHitbox rebuilds the collision box from x, y and width, and paint chooses the
 * animation from action.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HeroSprite extends Sprite {
    private static HeroSprite instance = null;

    /**
     * -1 after reset or stopMove, 0 after startMove, 1 after rest; isIdle, isStopped and isMoving
     * test these three values in that order.
     */
    private int state;
    /**
     * Horizontal delta for each moveLeft or moveRight call; reset sets it to 4.
     */
    private int moveStep;

    /**
     * Index into speedTable: from 0 to 6 in state 0, and from 1 to 5 once rest has run.
     */
    private int stepIndex;
    private final int[] speedTable;

    /**
     * Chooses the animation in paint; isDying checks for 6.
     */
    private int action;

    /**
     * 0 after action 2 and 1 after action 3; update uses it to pick idle action 0 or 1.
     */
    private int facing;

    /**
     * Sprite's constructor built bounds while width and height were still 0, so the hitbox is
     * valid only after reset calls syncHitbox.
     */
    private HeroSprite() {
        this.state = -1;
        this.stepIndex = 0;
        this.speedTable = new int[] {4, 7, 6, 5, 4, 3, 0};
        this.action = 0;
        this.reset();
    }

    /**
     * Restores action 0, state -1, a 16 by 29 size and a step of 4, then recomputes the hitbox
     * from them.
     */
    public final void reset() {
        this.setAction(0);
        this.state = -1;
        this.width = 16;
        this.height = 29;
        this.moveStep = 4;
        this.syncHitbox();
    }

    public static HeroSprite getInstance() {
        if (HeroSprite.instance == null) {
            HeroSprite.instance = new HeroSprite();
        }
        return HeroSprite.instance;
    }


    /**
     * Sets action 3 and sends a negative x delta; x itself does not change, and the delta is lost
     * while CameraController is not ready.
     */
    public final void moveLeft() {
        this.setAction(3);
        sendMove(-this.moveStep, 0);
    }

    public final void moveRight() {
        this.setAction(2);
        sendMove(this.moveStep, 0);
    }

    /**
     * Resets the animation for action 6 so paint plays it anew; isDying stays true until another
     * action is set.
     */
    public final void die() {
        this.setAction(6);
        AnimationManager.getInstance().resetAnimation("heroDead");
    }

    public final boolean isDying() {
        return this.action == 6;
    }

    public final void placeOn(final BlockSprite block) {
        if (this.action == 2) {
            // bounds.width is 8 after syncHitbox, so this gives x = block.x + 28 - 4 - 8 = block.x
            // + 16. The other branch gives x = block.x. y = block.y - 25 + 1 puts the hitbox
            // bottom one pixel into the block top.
            super.x = block.x + 28 - this.bounds.width / 2 - 8;
        } else {
            super.x = block.x + this.bounds.width / 2 - 4;
        }
        this.y = block.y - this.bounds.height + 1;
        this.syncHitbox();
    }

    /**
     * With width 16, syncHitbox puts the hitbox's left edge at the block's middle: block.x 100 and
     * block width 28 give x 110 and bounds.x 114.
     */
    public final void placeAt(final BlockSprite block) {
        super.x = block.x + block.width / 2 - this.bounds.width / 2;
        this.y = block.y - this.bounds.height + 1;
        this.syncHitbox();
    }

    /**
     * For x 40 and width 16, bounds.x is 40 + 8 - 4 = 44; the box is always 8 by 25 and starts one
     * below y.
     */
    public final void syncHitbox() {
        this.bounds.x = super.x + this.width / 2 - 4;
        this.bounds.y = this.y + 1;
        this.bounds.width = 8;
        this.bounds.height = 25;
    }

    private static void sendMove(final int dx, final int dy) {
        if (CameraController.getInstance().isReady()) {
            CameraController.getInstance().dispatchMove(dx, dy);
        }
    }

    /**
     * Starts only from idle, so a call in state 0 or 1 does not restart stepIndex; it clears grid
     * focus first.
     */
    public final void startMove() {
        if (this.state != -1) return;
        GridController.getInstance().clearFocus();
        this.state = 0;
        this.stepIndex = 0;
    }

    public final void stopMove() {
        this.state = -1;
    }

    /**
     * Only actions 2 and 3 change facing, so idle, transport and death actions keep the last
     * direction.
     */
    private void setAction(final int action) {
        if (action == 2) this.facing = 0;
        else if (action == 3) this.facing = 1;
        this.action = action;
    }

    /**
     * Enters state 1 at index 5, which skips the table's final 0; a second call while in state 1
     * leaves the index as it is.
     */
    public final void rest() {
        System.out.println("state " + this.state);
        if (this.state == 1) return;
        this.state = 1;
        this.stepIndex = 5;
    }

    public final boolean isIdle() {
        return this.state == -1;
    }

    public final boolean isMoving() {
        return this.state == 1;
    }

    public final boolean isStopped() {
        return this.state == 0;
    }

    /**
     * When none of the four key codes is registered, action becomes 0 or 1 by facing, replacing
     * any action that was set, 4 to 6 included.
     */
    public final void update() {
        if (!KeyActions.getInstance().isRegistered(-3)
                && !KeyActions.getInstance().isRegistered(-4)
                && !KeyActions.getInstance().isRegistered(49)
                && !KeyActions.getInstance().isRegistered(51))
            this.setAction((this.facing != 0) ? 1 : 0);
        // In state 0, successive ticks send dy 4, 7, 6, 5, 4, 3, 0, and the tick that sends 0
        // calls rest. State 1 then sends -3, -4, -5, -6, -7 and keeps sending -7 until stopMove.
        if (this.state != -1) {
            if (this.state == 0) {
                sendMove(0, this.speedTable[this.stepIndex]);
                if (this.stepIndex >= 6) {
                    this.rest();
                } else {
                    ++this.stepIndex;
                }
            } else {
                sendMove(0, -this.speedTable[this.stepIndex]);
                if (this.stepIndex <= 1) {
                    this.stepIndex = 1;
                } else {
                    --this.stepIndex;
                }
            }
        }
        // Runs every tick, so setX or setY calls reach bounds at the next update.
        this.syncHitbox();
    }

    /**
     * Actions 4 and 5 draw 7 left of x; an action outside 0 to 6 draws nothing.
     */
    public final void paint(final Graphics g) {
        switch (this.action) {
            case 0: {
                AnimationManager.getInstance().playAnimation("heroFaceLeft", super.x, this.y, g);
                break;
            }
            case 1: {
                AnimationManager.getInstance().playAnimation("heroFaceRight", super.x, this.y, g);
                break;
            }
            case 2: {
                AnimationManager.getInstance().playAnimation("heroMoveLeft", super.x, this.y, g);
                break;
            }
            case 3: {
                AnimationManager.getInstance().playAnimation("heroMoveRight", super.x, this.y, g);
                break;
            }
            case 4: {
                AnimationManager.getInstance().playAnimation("heroTransportIn", super.x - 7, this.y, g);
                break;
            }
            case 5: {
                AnimationManager.getInstance().playAnimation("heroTransportOut", super.x - 7, this.y, g);
                break;
            }
            case 6: {
                AnimationManager.getInstance().playAnimation("heroDead", super.x, this.y, g);
                break;
            }
        }
    }

    public final void enterTransportIn() {
        this.setAction(4);
        AnimationManager.getInstance().resetAnimation("heroTransportIn");
    }

    public final void exitTransportOut() {
        this.setAction(5);
        AnimationManager.getInstance().resetAnimation("heroTransportOut");
    }

    public final void settle() {
        this.rest();
    }
}
