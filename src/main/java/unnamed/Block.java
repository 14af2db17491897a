/*
 * Models one grid item: a type code picks its image set and drawing, a slot is its grid cell, and
 * a direction 0–3 is the side it faces. By how the first constructor derives destination, 0 is up,
 * 1 right, 2 down and 3 left. Each constructor stores its fields and then calls loadImages, which
 * fills the shared per-type image arrays and sets the item's sizes. alignTo places the item
 * against a 30-pixel BlockSprite cell, and updateBounds keeps the collision rectangle on the spot
 * where paint draws it. moveAlongPath makes moving items swing back and forth, and trigger shows a
 * message or toggles the visibility of listed sprites and cells.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Block extends Sprite {

    /**
     * Size of the up-facing image, used for the bounds when direction is 0 or 2.
     */
    private int upWidth = 0;
    private int upHeight = 0;
    /**
     * Size of the left-facing image (index 3), used for the bounds when direction is 1 or 3.
     */
    private int leftWidth = 0;
    private int leftHeight = 0;
    /**
     * Static, so every block of one type shares a single array indexed by direction; each entry is
     * filled through getOrLoadImage, which is passed the current entry.
     */
    private static Image treeImages[] = new Image[4];
    private static Image tree2Images[] = new Image[4];
    private static Image flowerImages[] = new Image[4];
    private static Image thornImages[] = new Image[4];
    private static Image boardImages[] = new Image[4];
    private static Image switchImages[] = new Image[4];
    /**
     * The ball has one frame only, drawn for every direction.
     */
    private static Image ballImages[] = new Image[1];
    /**
     * Points at the shared array for this block's type and stays null for types 5 and 8, whose
     * sizes loadImages sets with fixed numbers.
     */
    private Image[] images = null;
    private boolean solid = false;
    private boolean moving = false;
    /**
     * Target slot of the path when built by the second constructor, the caller's value in the
     * third, and 0 in the first.
     */
    private int index = 0;
    /**
     * Pixels moved per moveAlongPath call; its sign flips at each end of the path, so a negative
     * step carries the block back toward its slot.
     */
    private int step = 4;
    /**
     * Distance travelled from the slot along the path; alignTo adds it to the centred position.
     */
    private int offset = 0;
    /**
     * Value offset must reach before step reverses; it is 0 unless type is 4.
     */
    private int range = 0;
    /**
     * Selects the second frame of the type 7 sprite sheet in paint.
     */
    private boolean flipped = false;
    private int type = 0;
    private int slot = 0;
    /**
     * Neighbouring slot on the faced side; only the first constructor sets it.
     */
    private int destination = 0;
    private int direction = 0;
    /**
     * Action run by trigger(); null means the block has none.
     */
    private TextOption trigger = null;

    /**
     * Builds a facing block whose destination is the adjacent slot. With 10 columns, slot 25
     * facing up (0) gives 15 and facing left (3) gives 24. Any direction outside 0–3 leaves
     * destination at 0.
     */
    public Block(int type, int slot, int direction, boolean solid) {
        this.type = type;
        this.slot = slot;
        this.direction = direction;
        this.solid = solid;
        switch (direction) {
            case 0: // '\0'
                destination = slot - GridController.getInstance().getGridColumns();
                break;

            case 1: // '\001'
                destination = slot + 1;
                break;

            case 2: // '\002'
                destination = slot + GridController.getInstance().getGridColumns();
                break;

            case 3: // '\003'
                destination = slot - 1;
                break;
        }
        loadImages();
    }

    /**
     * Always solid. For type 4, targetSlot is the path's far end: range and direction come from it,
     * and index keeps it for moveAlongPath.
     */
    public Block(int type, int slot, boolean solid, boolean moving, int targetSlot) {
        this.type = type;
        this.slot = slot;
        this.solid = true;
        this.moving = moving;
        if (type == 4) {
            range = GridController.getInstance().distanceBetween(slot, targetSlot);
            direction = GridController.getInstance().moveDirectionBetween(slot, targetSlot);
        }
        // Stored for every type, not only type 4, so getIndex returns targetSlot.
        index = targetSlot;
        loadImages();
    }

    /**
     * Builds a trigger block; solid stays false and destination stays 0 in this constructor.
     */
    public Block(int type, int slot, int direction, int index, TextOption trigger) {
        this.type = type;
        this.slot = slot;
        this.direction = direction;
        this.index = index;
        this.trigger = trigger;
        loadImages();
    }

    /**
     * Points images at the type's shared array, then sets the up and left sizes. A load failure is
     * printed and swallowed.
     */
    private void loadImages() {
        switch (type) {
            case 0: // '\0'
                try {
                    treeImages[0] = GfxUtil.getOrLoadImage(treeImages[0], "/block/tree1_up.png");
                    treeImages[1] = GfxUtil.getOrLoadImage(treeImages[1], "/block/tree1_right.png");
                    treeImages[2] = GfxUtil.getOrLoadImage(treeImages[2], "/block/tree1_down.png");
                    treeImages[3] = GfxUtil.getOrLoadImage(treeImages[3], "/block/tree1_left.png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                images = treeImages;
                break;

            case 1: // '\001'
                try {
                    tree2Images[0] = GfxUtil.getOrLoadImage(tree2Images[0], "/block/tree2_up.png");
                    tree2Images[1] = GfxUtil.getOrLoadImage(tree2Images[1], "/block/tree2_right.png");
                    tree2Images[2] = GfxUtil.getOrLoadImage(tree2Images[2], "/block/tree2_down.png");
                    tree2Images[3] = GfxUtil.getOrLoadImage(tree2Images[3], "/block/tree2_left.png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                images = tree2Images;
                break;

            case 2: // '\002'
                try {
                    flowerImages[0] = GfxUtil.getOrLoadImage(flowerImages[0], "/block/flower_up.png");
                    flowerImages[1] = GfxUtil.getOrLoadImage(flowerImages[1], "/block/flower_right.png");
                    flowerImages[2] = GfxUtil.getOrLoadImage(flowerImages[2], "/block/flower_down.png");
                    flowerImages[3] = GfxUtil.getOrLoadImage(flowerImages[3], "/block/flower_left.png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                images = flowerImages;
                break;

            case 3: // '\003'
                try {
                    thornImages[0] = GfxUtil.getOrLoadImage(thornImages[0], "/block/thorn_up.png");
                    thornImages[1] = GfxUtil.getOrLoadImage(thornImages[1], "/block/thorn_right.png");
                    thornImages[2] = GfxUtil.getOrLoadImage(thornImages[2], "/block/thorn_down.png");
                    thornImages[3] = GfxUtil.getOrLoadImage(thornImages[3], "/block/thorn_left.png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                images = thornImages;
                break;

            case 4: // '\004'
                try {
                    ballImages[0] = GfxUtil.getOrLoadImage(ballImages[0], "/block/ball.png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                images = ballImages;
                break;

            case 6: // '\006'
                try {
                    boardImages[0] = GfxUtil.getOrLoadImage(boardImages[0], "/block/board_up.png");
                    boardImages[1] = GfxUtil.getOrLoadImage(boardImages[1], "/block/board_right.png");
                    boardImages[2] = GfxUtil.getOrLoadImage(boardImages[2], "/block/board_down.png");
                    boardImages[3] = GfxUtil.getOrLoadImage(boardImages[3], "/block/board_left.png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                images = boardImages;
                break;

            case 7: // '\007'
                try {
                    switchImages[0] = GfxUtil.getOrLoadImage(switchImages[0], "/block/switch_up.png");
                    switchImages[1] = GfxUtil.getOrLoadImage(switchImages[1], "/block/switch_right.png");
                    switchImages[2] = GfxUtil.getOrLoadImage(switchImages[2], "/block/switch_down.png");
                    switchImages[3] = GfxUtil.getOrLoadImage(switchImages[3], "/block/switch_left.png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                images = switchImages;
                break;
        }
        // Only types 4 and 5 also set the Sprite width and height, which alignTo needs in order to
        // centre them.
        if (type == 4) {
            leftWidth = upWidth =
                leftHeight = upHeight = images[0].getWidth();
            width = height = images[0].getWidth();
        } else
        if (type == 5) {
            upWidth = leftWidth = width = 12;
            upHeight = leftHeight = height = 12;
        } else
        if (type == 8) {
            upWidth = 19;
            upHeight = 31;
            leftWidth = 31;
            leftHeight = 19;
        } else {
            upWidth = images[0].getWidth();
            upHeight = images[0].getHeight();
            leftWidth = images[3].getWidth();
            leftHeight = images[3].getHeight();
        }
    }

    public final int getSlot() {
        return slot;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * Types 4 and 5 are centred in the 30-pixel cell, then pushed offset pixels toward the faced
     * side; a 12-pixel door gets x = cell x + 9. Every other type is pinned just inside the cell
     * edge on the faced side, at the corner that paint anchors for that direction, so the image
     * extends past that edge.
     */
    public final void alignTo(BlockSprite blocksprite) {
        int inset = 0;
        if (type == 4 || type == 5) {
            x = blocksprite.getX() + (30 - width) / 2;
            y = blocksprite.getY() + (30 - height) / 2;
            switch (direction) {
                case 0: // '\0'
                    y -= offset;
                    break;

                case 1: // '\001'
                    x += offset;
                    break;

                case 2: // '\002'
                    y += offset;
                    break;

                case 3: // '\003'
                    x -= offset;
                    break;
            }
        } else {
            // Thorns sit 4 pixels further into the cell; updateBounds applies the same inset.
            if (type == 3) {
                inset = 4;
            }
            switch (direction) {
                case 0: // '\0'
                    x = blocksprite.getX() + 1;
                    y = blocksprite.getY() + 1 + inset;
                    break;

                case 1: // '\001'
                    x = blocksprite.getX() + 30 - 1 - inset;
                    y = blocksprite.getY() + 2;
                    break;

                case 2: // '\002'
                    x = blocksprite.getX() - 1 + 30;
                    y = blocksprite.getY() + 30 - 1 - inset;
                    break;

                case 3: // '\003'
                    x = blocksprite.getX() + 1 + inset;
                    y = blocksprite.getY() - 2 + 30;
                    break;
            }
        }
        // Bounds must follow every placement, or collision tests would use the old position.
        updateBounds();
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * Turns the anchor point (x, y) into the image's top-left corner. Direction 0 is anchored
     * bottom-left, so its top is y - upHeight; 1 is top-left; 2 is top-right, so its left is x -
     * upWidth; 3 is bottom-right. For thorns the 4-pixel inset trims 8 pixels across the facing
     * edge, so a 20-wide up image gives a 12-wide box.
     */
    private void updateBounds() {
        int inset = 0;
        if (type == 3) {
            inset = 4;
        }
        switch (direction) {
            case 0: // '\0'
                bounds.x = x + inset;
                bounds.y = (y - upHeight) + inset;
                break;

            case 1: // '\001'
                bounds.x = x - inset;
                bounds.y = y + inset;
                break;

            case 2: // '\002'
                bounds.x = (x - upWidth) + inset;
                bounds.y = y - inset;
                break;

            case 3: // '\003'
                bounds.x = (x - leftWidth) + inset;
                bounds.y = (y - leftHeight) + inset;
                break;
        }
        // Types 4 and 5 are placed by their top-left corner in alignTo, so their box starts at (x,
        // y) whatever the direction.
        if (type == 4 || type == 5) {
            bounds.x = x;
            bounds.y = y;
        }
        bounds.width = direction != 0 && direction != 2 ? leftWidth : upWidth - (inset * 2);
        bounds.height = direction != 0 && direction != 2 ? leftHeight - (inset * 2) : upHeight;
    }

    public final boolean isSolid() {
        return solid;
    }

    public final int getDestination() {
        return destination;
    }

    public final boolean isDoor() {
        return type == 5;
    }

    public final boolean isFlagType() {
        return type == 8;
    }

    /**
     * Turns counter-clockwise through 0–3, wrapping from 0 to 3.
     */
    public final void turnBack() {
        direction = direction != 0 ? direction - 1 : 3;
    }

    /**
     * Turns clockwise, wrapping from 3 to 0.
     */
    public final void turnForward() {
        direction = direction != 3 ? direction + 1 : 0;
    }

    /**
     * Does nothing unless moving. Each call shifts x or y by step and adds step to offset, and
     * step is negated once offset reaches range or drops to 0. With range 12 and step 4, offsets
     * go 4, 8, 12 (step becomes -4), 8, 4, 0 (step becomes 4) and so on.
     */
    public final void moveAlongPath() {
        if (!moving) {
            return;
        }
        // Recomputed from slot and the stored target on every call; the block moves back through
        // the negative step, not through a change of direction.
        direction = GridController.getInstance().moveDirectionBetween(slot, index);
        switch (direction) {
            case 0: // '\0'
                y -= step;
                break;

            case 1: // '\001'
                x += step;
                break;

            case 2: // '\002'
                y += step;
                break;

            case 3: // '\003'
                x -= step;
                break;
        }
        offset += step;
        // 到达端点后反向
        if (offset >= range || offset <= 0) {
            step = -step;
        }
        updateBounds();
    }

    /**
     * Returns -1 when there is no trigger.
     */
    public final int getTriggerType() {
        return trigger != null ? trigger.kind : -1;
    }

    /**
     * Returns false only when there is no trigger; otherwise it returns true, whether or not
     * anything visible happened.
     */
    public final boolean trigger() {
        if (trigger == null) {
            return false;
        }
        // A message trigger shows its text only while the block faces up (0).
        if (trigger.kind == 0) {
            if (direction != 0) {
                return true;
            }
            MessagePopup.getInstance().showMessage(trigger.text);
        } else if (trigger.kind == 1) {
            // Each pass moves the front id to the back of the list. After size passes the list is
            // back in its first order and every id has been toggled once: [3, 7] toggles 3, then
            // 7, and ends as [3, 7].
            for (int i = 0; i < trigger.values.size(); i++) {
                // 取出队首编号并移到队尾
                int id = -1;
                if (trigger.values.size() != 0) {
                    id = ((Integer) trigger.values.elementAt(0)).intValue();
                    trigger.values.addElement(trigger.values.elementAt(0));
                    trigger.values.removeElementAt(0);
                }
                if (id == -1) {
                    return true;
                }
                // Ids known as sprites flip that sprite's visible flag; any other id is looked up
                // as a grid cell and flipped there.
                if (GridController.getInstance().getSpriteType(id) != -1) {
                    Sprite sprite = GridController.getInstance().getSpriteById(id);
                    sprite.visible = !sprite.visible;
                } else {
                    GridController.getInstance().findCell(id).setVisible(!GridController.getInstance().findCell(id).isVisible());
                }
            }

        }
        return true;
    }

    /**
     * Switches the frame that paint uses for type 7.
     */
    public final void toggleFlipped() {
        flipped = !flipped;
    }

    /**
     * Each anchor matches the corner alignTo uses for that direction: 36 is BOTTOM|LEFT, 20
     * TOP|LEFT, 24 TOP|RIGHT and 40 BOTTOM|RIGHT in Graphics terms.
     */
    public final void paint(Graphics g) {
        int anchor = 0;
        switch (direction) {
            case 0: // '\0'
                anchor = 36;
                break;

            case 1: // '\001'
                anchor = 20;
                break;

            case 2: // '\002'
                anchor = 24;
                break;

            case 3: // '\003'
                anchor = 40;
                break;
        }
        // Hidden blocks draw nothing, and trigger can flip this flag.
        if (!visible) {
            return;
        }
        // The ball ignores direction and is drawn top-left anchored, matching its centred
        // position.
        if (type == 4) {
            g.drawImage(images[0], x, y, 20);
        } else if (type == 5) {
            AnimationManager.getInstance().playAnimation("door", x, y, g);
        } else
        if (type == 6) {
            // Only an up-facing board gets the extra arrow animation above it.
            if (direction == 0) {
                AnimationManager.getInstance().playAnimation("boardArrow", (x + 15) - 7, (y - 5) - 30, g);
            }
            g.drawImage(images[direction], x, y, anchor);
        } else if (type == 7) {
            // Sheet frames are 22 wide and 20 high for directions 0 and 2, and 20 by 22 for 1 and
            // 3. Flipped reads the frame one frame-height down, so direction 1 flipped starts at
            // source y 22.
            int widthFrame = direction % 2 != 0 ? 20 : 22;
            int heightFrame = direction % 2 == 0 ? 20 : 22;
            GfxUtil.drawAnchoredWithAnchor(g, images[direction], 0, heightFrame * (flipped ? 1 : 0), widthFrame, heightFrame, 0, x, y, anchor);
        } else if (type == 8) {
            switch (direction) {
                case 0:
                    int heroOnLeft;
                    // While the focused cell is in this flag's row, an up-facing flag looks toward
                    // the hero: left when the hero's x is at or left of the flag's x, otherwise
                    // right.
                    if (GridController.getInstance().getFocusedCell() != null && GridController.getInstance().isSameRow(GridController.getInstance().getFocusedCell().getCellIndex(), slot)) {
                        heroOnLeft = HeroSprite.getInstance().getX() <= x ? 1 : 0;
                        String animationName = heroOnLeft != 0 ? "flagLookLeft" : "flagLookRight";
                        AnimationManager.getInstance().playAnimationAt(animationName, x + 1, y + 2 + 2, g, anchor);
                    } else {
                        AnimationManager.getInstance().playAnimationAt("flagStandUp", x + 1, y + 2 + 2, g, anchor);
                    }
                    break;

                case 1: // '\001'
                    AnimationManager.getInstance().playAnimationAt("flagStandRight", x - 1 - 2, y + 2, g, anchor);
                    break;

                case 2: // '\002'
                    AnimationManager.getInstance().playAnimationAt("flagStandDown", x - 1, y - 2 - 2, g, anchor);
                    break;

                case 3: // '\003'
                    AnimationManager.getInstance().playAnimationAt("flagStandLeft", x + 1 + 2, y + 2, g, anchor);
                    break;

                // Any direction outside 0–3 draws nothing.
                default:
                    return;
            }
        } else {
            // All remaining types draw the image for the faced direction.
            g.drawImage(images[direction], x, y, anchor);
        }
    }
}
