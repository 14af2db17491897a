/*
 * Runs the cell grid of one level. Level data builds cells and cell-linked sprites through addTile
 * and related methods, and paint draws them under a short intro effect. update advances camera
 * pans, the grid-rearrange animation, sprite triggers and hit checks. applyMove shifts every cell
 * by a decoded offset, snaps the hero onto a cell and, when a direction is pending, mirrors the
 * grid. Delayed steps such as death, teleport exit, camera return and the win screen are posted to
 * EventBus and handled in onEvent on the same singleton; the flags shared by these paths are what
 * isBusy reports.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GridController implements GameEventListener {

   /**
    * Lazily created by getInstance; the constructor is private, so at most one instance registers
    * itself as an EventBus listener.
    */
   private static GridController instance = null;
   /**
    * BlockSprite cells of the grid, each 28 px square; searched linearly by index, by column/row
    * and by selection flag.
    */
   private Vector cells;
   /**
    * Block objects tied to cells through their slot; checkSpriteHits realigns each one onto its
    * slot's cell.
    */
   private Vector sprites;
   /**
    * Intro ImageSprites whose z field doubles as a per-paint frame counter.
    */
   private Vector effects;
   /**
    * Last cell that became selected; it stays set after that cell is deselected, so applyMove can
    * reselect the cell at the same column and row.
    */
   private BlockSprite focusedCell;
   private boolean recentering;
   private boolean transporting;
   /**
    * True while the hero still stands on a door that has already fired, so a door only fires again
    * after the hero leaves it.
    */
   private boolean transportPending;
   /**
    * Tells update to capture cameraStartX/Y again on the next pan step.
    */
   private boolean cameraReset;
   /**
    * False during a camera pan; updateCell does nothing while it is false, so cell selections stay
    * frozen.
    */
   private boolean inputEnabled;
   private boolean cameraMoving;
   /**
    * savedColumns and gridColumns are swapped on each grid transform in applyMove.
    */
   private int savedColumns;
   private int gridColumns;
   private int cameraStartX;
   private int cameraStartY;
   private boolean pendingMove;
   private boolean cellsVisible;
   private int moveCellIndex;
   /**
    * 1 for the outward half of a trigger pan, -1 after the cameraMoveBack event negates it for the
    * return half.
    */
   private int moveMode;
   /**
    * 0 selects the teleport pan in update, 1 the trigger pan.
    */
   private int moveDirection;
   private boolean rearranging;
   private int lastDirection;
   private int transportCellIndex;
   private boolean moveInProgress;
   /**
    * Set when a type-1 trigger starts a pan, so the trigger's action still runs after the key
    * registration is gone.
    */
   private boolean keyHeld;
   /**
    * Gates canEnter and killHero; cleared on death, on winning and by clearLevel.
    */
   private boolean heroAlive;
   private boolean winning;
   /**
    * 0 while the heart animation plays, 1 once the winningHeart event arrives and the score may be
    * shown.
    */
   private int winState;

   /**
    * Both times are in whole seconds; endTime keeps being overwritten until winState becomes 1.
    */
   private int startTime;
   private int endTime;
   /**
    * Counts heroDead events; no method here resets it, so it affects every later score.
    */
   int deathCount;

   private GridController() {
      this.focusedCell = null;
      this.recentering = false;
      this.transporting = false;
      this.transportPending = false;
      this.cameraReset = false;
      this.inputEnabled = true;
      this.cameraMoving = false;
      this.savedColumns = 0;
      this.gridColumns = 0;

      this.cameraStartX = 0;
      this.cameraStartY = 0;

      this.pendingMove = false;
      this.cellsVisible = true;
      this.moveCellIndex = 0;
      this.moveMode = 0;
      this.moveDirection = 0;
      this.rearranging = false;
      this.lastDirection = 0;
      this.transportCellIndex = 0;
      this.moveInProgress = false;
      this.keyHeld = false;
      this.heroAlive = false;
      this.winning = false;
      this.winState = 0;
      this.cells = new Vector();
      this.sprites = new Vector();
      this.effects = new Vector();
      // Registration happens only here, and the constructor runs only once through getInstance.
      EventBus.getInstance().addListener(this);
   }

   /**
    * Not synchronized, so the first call is expected from a single thread.
    */
   public static GridController getInstance() {
      if (instance == null) {
         instance = new GridController();
      }

      return instance;
   }

   /**
    * Only the three lists and pending EventBus events are cleared; flags, column counts and
    * deathCount keep their values.
    */
   public final void reset() {
      this.cells.removeAllElements();
      this.sprites.removeAllElements();
      this.effects.removeAllElements();
      EventBus.getInstance().clear();
      ProgressScreen.addProgress(3);
   }

   /**
    * The ring images are spaced around (120, 266), the point where paint draws the level number; z
    * starts at 0 down to -13 so each image appears one paint later than the previous one.
    */
   public final void startLevel() {
      this.effects.addElement(new ImageSprite(this, 120, 266, 0, GameCanvas.circleImages[3]));
      this.effects.addElement(new ImageSprite(this, 120 - GameCanvas.circleImages[3].getWidth() / 2, 266, -1, GameCanvas.circleImages[0]));
      this.effects.addElement(new ImageSprite(this, 120 + GameCanvas.circleImages[3].getWidth() / 2, 266, -2, GameCanvas.circleImages[0]));
      this.effects.addElement(new ImageSprite(this, 91, 255, -3, GameCanvas.circleImages[1]));
      this.effects.addElement(new ImageSprite(this, 80, 257, -4, GameCanvas.circleImages[2]));
      this.effects.addElement(new ImageSprite(this, 98, 282, -5, GameCanvas.circleImages[0]));
      this.effects.addElement(new ImageSprite(this, 90, 279, -6, GameCanvas.circleImages[1]));
      this.effects.addElement(new ImageSprite(this, 79, 284, -7, GameCanvas.circleImages[2]));
      this.effects.addElement(new ImageSprite(this, 109, 283, -8, GameCanvas.circleImages[2]));
      this.effects.addElement(new ImageSprite(this, 132, 256, -9, GameCanvas.circleImages[2]));
      this.effects.addElement(new ImageSprite(this, 155, 272, -10, GameCanvas.circleImages[0]));
      this.effects.addElement(new ImageSprite(this, 155, 281, -11, GameCanvas.circleImages[1]));
      this.effects.addElement(new ImageSprite(this, 143, 282, -12, GameCanvas.circleImages[2]));
      this.effects.addElement(new ImageSprite(this, 158, 260, -13, GameCanvas.circleImages[2]));
      // Turning heroAlive on enables canEnter, killHero and the win check in checkSpriteHits.
      this.heroAlive = true;

      this.startTime = (int)(System.currentTimeMillis() / 1000L);

   }

   /**
    * Every call adds a kind-7 Block whose TextOption holds the given path with mode 1.
    */
   public final void addAnimatedSprite(int cellIndex, int type, int param, int extra, int[] path) {
      this.sprites.addElement(new Block(7, cellIndex, param, extra, new TextOption(cellIndex, 1, path, null)));
   }

   /**
    * Only action types 7 and 8 add a Block; any other type adds nothing.
    */
   public final void addSpriteAction(int cellIndex, int actionType, int param) {
      switch(actionType) {
         case 7:
            this.sprites.addElement(new Block(5, cellIndex, true, false, param));
            return;
         case 8:
            this.sprites.addElement(new Block(4, cellIndex, true, true, param));
         default:
      }
   }

   /**
    * gridColumns must be set first: it divides the index, and 0 would throw ArithmeticException.
    */
   public final void addTile(int cellIndex, int tileType, int param, String text) {
      // With gridColumns 5 and index 7, the column is 2 and the row 1, so x = 2*28 + 28 = 84 and y
      // = 1*28 + 26 = 54.
      int x = cellIndex % this.gridColumns * 28 + 28;
      int y = cellIndex / this.gridColumns * 28 + 26;
      switch(tileType) {
         case 0:
            // Since y/28 drops the +26, y/28 - 1 is one less than the index's row (54/28 - 1 = 0
            // for row 1), while x/28 - 1 equals the column (84/28 - 1 = 2).
            this.cells.addElement(new BlockSprite(x, y, (y / 28 - 1), (x / 28 - 1), cellIndex, false));
            break;
         case 1:
            this.cells.addElement(new BlockSprite(x, y, (y / 28 - 1), (x / 28 - 1), cellIndex, true));
            break;
         case 2:
            this.sprites.addElement(new Block(3, cellIndex, param, true));
            break;
         // Case 4 falls through to the shared break, so types 3, 6, 7, 8 and unknown types add
         // nothing.
         case 4:
            this.sprites.addElement(new Block(8, cellIndex, param, true));
         case 3:
         case 6:
         case 7:
         case 8:
         default:
            break;
         case 5:
            this.sprites.addElement(new Block(6, cellIndex, param, 0, new TextOption(cellIndex, 0, null, text)));
            break;
         case 9:
            // The hero is placed on the cell found by index, so that cell's tile must already have
            // been added; otherwise findCell yields null.
            HeroSprite.getInstance().placeAt(this.findCell(cellIndex));
            break;
         case 10:
            this.sprites.addElement(new Block(2, cellIndex, param, false));
            break;
         case 11:
            this.sprites.addElement(new Block(0, cellIndex, param, false));
            break;
         case 12:
            this.sprites.addElement(new Block(1, cellIndex, param, false));
      }

   }

   public final void setSavedColumns(int columns) {
      this.savedColumns = columns;
   }

   public final void setGridColumns(int columns) {
      this.gridColumns = columns;
   }

   public final int getGridColumns() {
      return this.gridColumns;
   }

   /**
    * Mode 1 turns every Block back, and any other value turns every Block forward; applyMove
    * passes 1 for horizontal transforms and 2 for vertical ones.
    */
   private void setSpriteMode(int mode) {
      if(mode == 1) {
         for(int i = 0; i < this.sprites.size(); ++i) {
            ((Block)this.sprites.elementAt(i)).turnBack();
         }
      } else {
         for(int i = 0; i < this.sprites.size(); ++i) {
            ((Block)this.sprites.elementAt(i)).turnForward();
         }
      }

   }

   /**
    * Linear scan returning the first cell with that index, or null; callers that chain a getter on
    * the result need the cell to exist.
    */
   public final BlockSprite findCell(int index) {
      BlockSprite cell;
      for(int i = 0; i < this.cells.size(); ++i) {
         if((cell = (BlockSprite)this.cells.elementAt(i)).getCellIndex() == index) {
            return cell;
         }
      }

      return null;
   }

   /**
    * Returns the first flag-type Block or null.
    */
   private Block findFlagSprite() {
      for(int i = 0; i < this.sprites.size(); ++i) {
         if(((Block)this.sprites.elementAt(i)).isFlagType()) {
            return (Block)this.sprites.elementAt(i);
         }
      }

      return null;
   }

   /**
    * Cells must share an x (vertical distance) or a y (horizontal distance); for any other pair
    * the call logs an error and returns 0.
    */
   public final int distanceBetween(int src, int dest) {
      if(this.findCell(src).getX() == this.findCell(dest).getX()) {
         return Math.abs(this.findCell(src).getY() - this.findCell(dest).getY());
      } else if(this.findCell(src).getY() == this.findCell(dest).getY()) {
         return Math.abs(this.findCell(src).getX() - this.findCell(dest).getX());
      } else {
         DebugLog.getInstance();
         DebugLog.log(this, "计算距离", new StringBuffer().append("只能为水平或者垂直距离,src ").append(src).append(" dest ").append(dest).toString(), 1);
         return 0;
      }
   }

   /**
    * Screen-space direction: 0 when dest is above src, 1 when it is to the right, 2 when below, 3
    * when to the left; the same cell or a diagonal pair gives -1.
    */
   public final int moveDirectionBetween(int src, int dest) {
      if(this.findCell(src).getX() == this.findCell(dest).getX() && this.findCell(src).getY() < this.findCell(dest).getY()) {
         return 2;
      } else if(this.findCell(src).getX() == this.findCell(dest).getX() && this.findCell(src).getY() > this.findCell(dest).getY()) {
         return 0;
      } else if(this.findCell(src).getY() == this.findCell(dest).getY() && this.findCell(src).getX() < this.findCell(dest).getX()) {
         return 1;
      } else if(this.findCell(src).getY() == this.findCell(dest).getY() && this.findCell(src).getX() > this.findCell(dest).getX()) {
         return 3;
      } else {
         DebugLog.getInstance();
         DebugLog.log(this, "计算移动方向", "错误", 1);
         return -1;
      }
   }

   /**
    * Matches the column and row stored in the cell, which can change when the grid is mirrored,
    * not its index.
    */
   private BlockSprite findCellAt(int column, int row) {
      for(int i = 0; i < this.cells.size(); ++i) {
         BlockSprite cell;
         if((cell = (BlockSprite)this.cells.elementAt(i)).getColumn() == column && cell.getRow() == row) {
            return cell;
         }
      }

      return null;
   }

   /**
    * Cells first, then sprites (hidden while a rearrange runs), then intro effects, so later
    * layers draw on top.
    */
   public final void paint(Graphics g) {
      boolean effectsDone = true;

      for(int i = 0; i < this.cells.size(); ++i) {
         ((BlockSprite)this.cells.elementAt(i)).paintBlock(g);
      }

      if(this.cellsVisible) {
         for(int i = 0; i < this.sprites.size(); ++i) {
            ((Block)this.sprites.elementAt(i)).paint(g);
         }
      }

      for(int i = 0; i < this.effects.size(); ++i) {
         ImageSprite effect = (ImageSprite)this.effects.elementAt(i);
         // z is compared before its increment: an image starting at -5 is skipped for six paints
         // and then drawn while its new z is 2 to 39.
         if(effect.z++ > 0 && effect.z < 40) {
            g.drawImage(effect.image, effect.x, effect.y, 3);
         }

         // The intro counts as done only once every effect's z has reached 40.
         if(effect.z < 40) {
            effectsDone = false;
         }
      }

      // while the intro effects play, show the level number in one or two digits
      if(!effectsDone) {
         // The digits come from a strip of ten equal glyphs; level 12 draws glyph 1 at 120 - width
         // and glyph 2 at 120, while a one-digit level is centered on x 120.
         int level = GameCanvas.getInstance().getLevel() + 1;
         int digitWidth = MainMenuScreen.numberImage.getWidth() / 10;
         int height = MainMenuScreen.numberImage.getHeight();
         if(level / 10 != 0) {
            GfxUtil.drawAnchored(g, MainMenuScreen.numberImage, level / 10 * digitWidth, 0, digitWidth, height, 0, 120 - digitWidth, 266 - height / 2);
            GfxUtil.drawAnchored(g, MainMenuScreen.numberImage, level % 10 * digitWidth, 0, digitWidth, height, 0, 120, 266 - height / 2);
         } else {
            GfxUtil.drawAnchored(g, MainMenuScreen.numberImage, level % 10 * digitWidth, 0, digitWidth, height, 0, 120 - digitWidth / 2, 266 - height / 2);
         }
      }
   }

   public final void paintWinningHeart(Graphics g) {
      // Drawn only between the win and the winningHeart event.
      if(this.winning && this.winState == 0) {
         HeroSprite.getInstance();
         // Midway between x 116 and the flag sprite's center, plus 3. For example, left 160 and
         // getBoundsWidth() 20 give (116 + 170) / 2 + 3 = 146. winning is set only after a flag sprite
         // is found.
         int x = (116 + this.findFlagSprite().getLeft() + this.findFlagSprite().getBoundsWidth() / 2) / 2 + 3;
         int y = HeroSprite.getInstance().getY();
         AnimationManager.getInstance().playAnimationAt("heart", x, y, g, 33);
      }

   }

   public final boolean isWinning() {
      return this.winning;
   }

   /**
    * Moves the camera and the hero by the same amount so that the hero's center lands on (116,
    * 199): a hero at x 150 with width 20 has center 160, so offsetX is 44 and the hero ends at x
    * 106.
    */
   public final void recenterCamera() {
      // recentering stays true for the whole call; applyMove checks it before snapping or
      // transforming.
      this.recentering = true;
      int centerX = HeroSprite.getInstance().getX() + HeroSprite.getInstance().getBoundsWidth() / 2;
      HeroSprite.getInstance();
      int offsetX = centerX - 116;
      int centerY = HeroSprite.getInstance().getY() + HeroSprite.getInstance().getHeight() / 2;
      HeroSprite.getInstance();
      int offsetY = centerY - 199;
      CameraController.getInstance().dispatchMove(-offsetX, -offsetY);
      HeroSprite.getInstance().setX(HeroSprite.getInstance().getX() - offsetX);
      HeroSprite.getInstance().setY(HeroSprite.getInstance().getY() - offsetY);
      HeroSprite.getInstance().syncHitbox();
      // Reselects the cell under the hero after the shift.
      this.refreshCells();
      this.recentering = false;
   }

   /**
    * Only the remembered field is cleared; the selection flags on the cells stay as they are.
    */
   public final void clearFocus() {
      this.focusedCell = null;
   }

   /**
    * Reads the selection flags, unlike the focusedCell field, and returns the first selected cell
    * or null.
    */
   public final BlockSprite getFocusedCell() {
      for(int i = 0; i < this.cells.size(); ++i) {
         if(((BlockSprite)this.cells.elementAt(i)).isSelected()) {
            return (BlockSprite)this.cells.elementAt(i);
         }
      }

      return null;
   }

   /**
    * lastDirection is always recorded, but a transform is queued only when the hero is idle and no
    * key action -1 is registered.
    */
   private void onDirectionInput(int direction) {
      if(!KeyActions.getInstance().isRegistered(-1) && HeroSprite.getInstance().isIdle()) {
         this.pendingMove = true;
      }

      this.lastDirection = direction;
   }

   /**
    * True only if the sprite is visible, the hero is alive and not dying, no pan or rearrange is
    * running, and the two bounds overlap.
    */
   private boolean canEnter(Sprite sprite) {
      if(sprite.isVisible() && !HeroSprite.getInstance().isDying() && !this.cameraMoving && this.heroAlive && !this.rearranging) {
         Collision.getInstance();
         if(Collision.collides(HeroSprite.getInstance().getBounds(), sprite.getBounds())) {
            return true;
         }

         return false;
      }

      return false;
   }

   /**
    * The hero hitbox is synced first so every cell is compared against its current position.
    */
   private void refreshCells() {
      HeroSprite.getInstance().syncHitbox();

      for(int i = 0; i < this.cells.size(); ++i) {
         this.updateCell((BlockSprite)this.cells.elementAt(i));
      }

   }

   /**
    * While input is disabled the cell keeps both its bounds and its selection.
    */
   private void updateCell(BlockSprite cell) {
      if(!this.inputEnabled) {
         return;
      }

      cell.updateBounds();
      // The hero's horizontal center must fall within [left, left + 28) and its foot must equal
      // the cell's top; with the cell left at 56 and the hero left at 60 with width 16, the center
      // 68 qualifies.
      if(HeroSprite.getInstance().isIdle() && cell.getLeft() <= HeroSprite.getInstance().getLeft() + HeroSprite.getInstance().getBoundsWidth() / 2 && cell.getLeft() + 28 > HeroSprite.getInstance().getLeft() + HeroSprite.getInstance().getBoundsWidth() / 2 && cell.getTop() == HeroSprite.getInstance().getTop() + HeroSprite.getInstance().getBoundsHeight()) {
         cell.setSelected(true);
         this.focusedCell = cell;
      } else {
         cell.setSelected(false);
      }
   }

   /**
    * Matches on getDestination and returns the first match or null.
    */
   public final Block getSpriteById(int id) {
      for(int i = 0; i < this.sprites.size(); ++i) {
         if(((Block)this.sprites.elementAt(i)).getDestination() == id) {
            return (Block)this.sprites.elementAt(i);
         }
      }

      return null;
   }

   /**
    * Returns the slot of the first Block whose destination equals id, or -1 when none matches.
    */
   public final int getSpriteType(int id) {
      for(int i = 0; i < this.sprites.size(); ++i) {
         Block sprite;
         if((sprite = (Block)this.sprites.elementAt(i)).getDestination() == id) {
            return sprite.getSlot();
         }
      }

      return -1;
   }

   /**
    * Each solid sprite the hero overlaps acts by kind: a flag can win, a door teleports, and
    * anything else kills.
    */
   private void checkSpriteHits() {
      boolean stillOnDoor = false;

      for(int i = 0; i < this.sprites.size(); ++i) {
         Block sprite;
         (sprite = (Block)this.sprites.elementAt(i)).alignTo(this.findCell(sprite.getSlot()));
         if(sprite.isSolid() && this.canEnter(sprite)) {
            if(sprite.isFlagType()) {
               // A flag wins only when the hero stands idle on the flag's own cell, not when
               // merely overlapping it.
               if(HeroSprite.getInstance().isIdle() && !HeroSprite.getInstance().isDying() && this.getFocusedCell() != null && this.getFocusedCell().getCellIndex() == sprite.getSlot()) {
                  this.heroAlive = false;
                  this.winning = true;
                  this.winState = 0;
                  AnimationManager.getInstance().resetAnimation("heart");
                  // The winningHeart event comes after three plays of the heart animation, which
                  // is when update shows the score.
                  EventBus.getInstance().postEvent(AnimationManager.getInstance().getAnimationDuration("heart") * 3, "winningHeart");
               }
            } else if(sprite.isDoor()) {
               // A door fires only if none was already under the hero; the target cell is taken
               // from the door's index.
               if(!this.transportPending) {
                  this.transporting = true;
                  this.transportPending = true;
                  this.transportCellIndex = sprite.getIndex();
                  HeroSprite.getInstance().enterTransportIn();
                  EventBus.getInstance().postEvent(AnimationManager.getInstance().getAnimationDuration("heroTransportIn"), "heroTransportIn");
                  // Returning early skips the remaining sprites and leaves transportPending set.
                  return;
               }

               stillOnDoor = true;
            } else {
               this.killHero();
            }
         }
      }

      // Cleared once no fired door overlaps the hero, and held set while the camera pans, because
      // canEnter reports no overlap during a pan.
      this.transportPending = stillOnDoor;
      if(this.cameraMoving) {
         this.transportPending = true;
      }

   }

   /**
    * heroAlive makes this idempotent, so several hits in one pass post only one heroDead.
    */
   private void killHero() {
      if(!this.heroAlive) {
         return;
      }

      this.heroAlive = false;
      HeroSprite.getInstance().die();
      EventBus.getInstance().postEvent(20, "heroDead");
   }

   /**
    * Ignored while a pan is running; otherwise it disables input and starts an outward pan
    * (moveMode 1) that update drives.
    */
   private void startMove(int cellIndex, int direction) {
      if(this.cameraMoving) {
         return;
      }

      this.moveDirection = direction;
      this.moveCellIndex = cellIndex;
      this.inputEnabled = false;
      this.cameraReset = true;
      this.cameraMoving = true;
      this.moveMode = 1;
   }

   /**
    * Handles, in order, the win bookkeeping, any camera pan, then either the rearrange animation
    * or the sprite pass, then fallback selection and the off-grid check.
    */
   public final void update() {
      if(this.winning) {
         if(this.winState == 0) {
            this.endTime = (int)(System.currentTimeMillis() / 1000L);
         } else {
            this.winning = false;
            // Level index 2, 40 seconds and 2 deaths give 100*3 - 40 - 10 = 250; the result can go
            // negative.
            int score = 100 * (GameCanvas.getInstance().getLevel() + 1) - (this.endTime - this.startTime) - this.deathCount * 5;
            DialogScreen.getInstance().setScore(score);
            DialogScreen.getInstance().showScreen(new Placeholder(this));
         }
      }

      // inputEnabled is false only while a pan started by startMove is in progress.
      if(!this.inputEnabled) {
         if(this.moveDirection == 0) {
            int cellIndex = this.moveCellIndex;
            HeroSprite.getInstance();
            HeroSprite.getInstance();
            // Pans from the fixed point (116, 199) toward the door cell's center; the cell's
            // position is read again on every call.
            if(this.moveCamera(116, 199, this.findCell(cellIndex).getX() + this.findCell(cellIndex).getWidth() / 2, this.findCell(cellIndex).getY() + this.findCell(cellIndex).getHeight() / 2)) {
               // The hero lands one column to the right of the door's target cell.
               HeroSprite.getInstance().placeAt(this.findCellAt(this.findCell(this.transportCellIndex).getColumn() + 1, this.findCell(this.transportCellIndex).getRow()));
               HeroSprite.getInstance().exitTransportOut();
               EventBus.getInstance().postEvent(AnimationManager.getInstance().getAnimationDuration("heroTransportOut"), "heroTransportOut");
            }
         } else if(this.moveDirection == 1) {
            int cellIndex = this.moveCellIndex;
            int mode = this.moveMode;
            int targetX;
            int targetY;
            // The outward half goes from the focused cell's captured position to the target cell,
            // and the return half from the target cell back to the focused cell.
            if(mode == 1) {
               if(this.cameraReset) {
                  this.cameraStartX = this.getFocusedCell().getX();
                  this.cameraStartY = this.getFocusedCell().getY();
                  this.cameraReset = false;
               }

               targetX = this.findCell(cellIndex).getX();
               targetY = this.findCell(cellIndex).getY();
            } else {
               if(this.cameraReset) {
                  this.cameraStartX = this.findCell(cellIndex).getX();
                  this.cameraStartY = this.findCell(cellIndex).getY();
                  this.cameraReset = false;
               }

               targetX = this.getFocusedCell().getX();
               targetY = this.getFocusedCell().getY();
            }

            // On the outward arrival, cameraMoving is set again and the return is scheduled
            // through cameraMoveBack; the return arrival leaves moveCamera's cleared flags in
            // place.
            if(this.moveCamera(this.cameraStartX, this.cameraStartY, targetX, targetY)) {
               this.cameraReset = true;
               if(mode == 1) {
                  EventBus.getInstance().postEvent(20, "cameraMoveBack");
                  this.cameraMoving = true;
               } else {
                  this.cameraReset = false;
                  System.out.println("摄像机完成移动");
               }

               this.inputEnabled = true;
            }
         }
      }

      // Each call steps every cell toward the focused cell; the animation ends when every cell
      // reports at least 3 move steps, or immediately if no cell is selected.
      if(this.rearranging) {
         BlockSprite focused = this.getFocusedCell();
         boolean allArrived = true;

         for(int i = 0; i < this.cells.size(); ++i) {
            if(focused != null) {
               ((BlockSprite)this.cells.elementAt(i)).moveTowards(focused, 3);
               if(((BlockSprite)this.cells.elementAt(i)).getMoveSteps() < 3) {
                  allArrived = false;
               }
            }
         }

         // Sprites stay hidden for the whole rearrange and reappear in the same call that finishes
         // it.
         this.cellsVisible = false;
         if(allArrived) {
            HeroSprite.getInstance().placeOn(this.getFocusedCell());
            this.cellsVisible = true;
            this.recenterCamera();
            this.refreshCells();

            for(int i = 0; i < this.cells.size(); ++i) {
               ((BlockSprite)this.cells.elementAt(i)).resetMoveSteps();
            }

            this.rearranging = false;
         }
      } else {
         // Captured before the loop because startMove inside it sets cameraMoving, which would
         // otherwise stop later sprites from moving along their paths in this call.
         boolean wasCameraMoving = this.cameraMoving;

         for(int i = 0; i < this.sprites.size(); ++i) {
            Block sprite = (Block)this.sprites.elementAt(i);
            if(!wasCameraMoving) {
               sprite.moveAlongPath();
            }

            // Only the Block on the hero's selected cell reacts, and only while the action key
            // (-5) is registered or held over from a trigger.
            if((this.keyHeld || KeyActions.getInstance().isRegistered(-5)) && this.inputEnabled && this.getFocusedCell() != null && sprite.getSlot() == this.getFocusedCell().getCellIndex()) {
               // A type-1 trigger first pans to the Block's index and flips it; its action runs on
               // a later call.
               if(!this.cameraMoving && sprite.getTriggerType() == 1) {
                  this.startMove(sprite.getIndex(), 1);
                  sprite.toggleFlipped();
                  this.keyHeld = true;
               } else if((this.keyHeld || !this.cameraMoving) && sprite.trigger()) {
                  KeyActions.getInstance().unregister(-5);
                  this.keyHeld = false;
               }
            }
         }

         this.checkSpriteHits();
      }

      // Fallback for an idle hero with no selection: takes the first visible cell whose top equals
      // the hero's foot and whose left and right edges are both within 45 px of the hero's left.
      if(HeroSprite.getInstance().isIdle() && this.getFocusedCell() == null) {
         int heroLeft = HeroSprite.getInstance().getLeft();
         int heroFoot = HeroSprite.getInstance().getTop() + HeroSprite.getInstance().getBoundsHeight();

         for(int i = 0; i < this.cells.size(); ++i) {
            BlockSprite cell;
            if(heroFoot == (cell = (BlockSprite)this.cells.elementAt(i)).getTop() && cell.isVisible() && Math.abs(cell.getLeft() - heroLeft) < 45 && Math.abs(cell.getLeft() + 28 - heroLeft) < 45) {
               cell.setSelected(true);
               this.focusedCell = cell;
               break;
            }
         }
      }

      // a moving hero that touches no cell has fallen off the grid
      if(HeroSprite.getInstance().isMoving()) {
         boolean offGrid = true;

         for(int i = 0; i < this.cells.size(); ++i) {
            Collision.getInstance();
            if(Collision.collides(HeroSprite.getInstance().getBounds(), ((BlockSprite)this.cells.elementAt(i)).getBounds())) {
               offGrid = false;
               break;
            }
         }

         if(offGrid) {
            this.killHero();
         }
      }

   }

   /**
    * Compares screen y, so both indices must have cells.
    */
   public final boolean isSameRow(int first, int second) {
      if(this.findCell(first).getY() == this.findCell(second).getY()) {
         return true;
      } else {
         return false;
      }
   }

   // moves the camera and the hero at most 4 pixels per axis; true once the target is reached
   private boolean moveCamera(int fromX, int fromY, int toX, int toY) {
      // Each axis either closes a gap of 4 px or less in one step or moves 4 px in the opposite
      // direction to the target; from 116 to 130, the first call moves by -4 and returns false.
      boolean arrived = true;
      if(Math.abs(fromX - toX) <= 4) {
         CameraController.getInstance().dispatchMove(fromX - toX, 0);
         HeroSprite.getInstance().setX(HeroSprite.getInstance().getX() + (fromX - toX));
      } else {
         CameraController.getInstance().dispatchMove(toX - fromX > 0?-4:4, 0);
         HeroSprite.getInstance().setX(HeroSprite.getInstance().getX() + (toX - fromX > 0?-4:4));
         arrived = false;
      }

      if(Math.abs(toY - fromY) <= 4) {
         CameraController.getInstance().dispatchMove(0, fromY - toY);
         HeroSprite.getInstance().setY(HeroSprite.getInstance().getY() + (fromY - toY));
      } else {
         CameraController.getInstance().dispatchMove(0, toY - fromY > 0?-4:4);
         HeroSprite.getInstance().setY(HeroSprite.getInstance().getY() + (toY - fromY > 0?-4:4));
         arrived = false;
      }

      // Arrival clears the pan flags, which update relies on when it finishes a pan.
      if(arrived) {
         this.inputEnabled = true;
         this.cameraMoving = false;
      }

      return arrived;
   }

   /**
    * True while any rearrange, queued transform, recenter, teleport or pan is active, or while the
    * hero is not alive.
    */
   public final boolean isBusy() {
      if(!this.rearranging && !this.pendingMove && !this.recentering && !this.transporting && !this.cameraMoving && this.heroAlive) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Stops win handling and kill checks without emptying the lists, which reset does.
    */
   public final void clearLevel() {
      this.heroAlive = false;
      this.winning = false;
      this.winState = 0;
      GfxUtil.clearImages(null);
   }

   /**
    * The move is a String whose x and y offsets GfxUtil decodes; every cell is shifted by them,
    * then the hero is snapped, selection is repaired, any queued transform runs, and hits are
    * checked.
    */
   public final void applyMove(Object move) {
      HeroSprite.getInstance().syncHitbox();
      int dx = GfxUtil.decodeX((String)move);
      int dy = GfxUtil.decodeY((String)move);

      for(int i = 0; i < this.cells.size(); ++i) {
         BlockSprite cell;
         (cell = (BlockSprite)this.cells.elementAt(i)).setX(cell.getX() + dx);
         cell.setY(cell.getY() + dy);
         cell.updateBounds();
         if(cell.isVisible() && (dx != 0 || dy != 0)) {
            // moveInProgress lets only the first overlapping cell in a call snap the hero, and it
            // is cleared only in the block below, so during a recenter or pan it keeps its value.
            if(!this.moveInProgress && !this.recentering && this.canEnter(cell)) {
               this.moveInProgress = true;
               int offset;
               if(dy == 0) {
                  // For a horizontal move, a gap over half a cell snaps by the remainder, so a
                  // cell left 20 px from the hero snaps by 8 and queues direction 1; otherwise it
                  // closes the gap to the hero's right edge and queues direction 2.
                  if(Math.abs(cell.getLeft() - HeroSprite.getInstance().getLeft()) > 14) {
                     offset = 28 - Math.abs(cell.getLeft() - HeroSprite.getInstance().getLeft());
                     CameraController.getInstance().dispatchMove(-offset, 0);
                     this.onDirectionInput(1);
                  } else {
                     offset = Math.abs(cell.getLeft() - (HeroSprite.getInstance().getLeft() + HeroSprite.getInstance().getBoundsWidth()));
                     CameraController.getInstance().dispatchMove(offset, 0);
                     this.onDirectionInput(2);
                  }
               }

               if(dx == 0) {
                  // For a vertical move, a stopped hero 14 to 25 px off a cell top snaps up by 26
                  // minus the gap and rests; otherwise the cell top is brought to the hero's foot
                  // and the hero stops.
                  if(HeroSprite.getInstance().isStopped() && Math.abs(cell.getTop() - HeroSprite.getInstance().getTop()) > 13 && Math.abs(cell.getTop() - HeroSprite.getInstance().getTop()) < 26) {
                     offset = 26 - Math.abs(cell.getTop() - HeroSprite.getInstance().getTop());
                     CameraController.getInstance().dispatchMove(0, -offset);
                     HeroSprite.getInstance().rest();
                  } else {
                     offset = Math.abs(cell.getTop() - (HeroSprite.getInstance().getTop() + HeroSprite.getInstance().getBoundsHeight()));
                     CameraController.getInstance().dispatchMove(0, offset);
                     HeroSprite.getInstance().stopMove();
                  }
               }
            }

            this.updateCell(cell);
         }
      }

      if(!this.recentering && !this.cameraMoving) {
         // If a move left no cell selected, the cell at the remembered column and row is
         // reselected and a negative direction is queued, which keeps the same cell as the target.
         if(this.getFocusedCell() == null && this.focusedCell != null && HeroSprite.getInstance().isIdle()) {
            HeroSprite.getInstance().syncHitbox();
            this.findCellAt(this.focusedCell.getColumn(), this.focusedCell.getRow()).setSelected(true);
            if(dx < 0) {
               this.onDirectionInput(-1);
            } else {
               this.onDirectionInput(-2);
            }
         }

         // Mirrors the cells across the axis of the last direction, using the column count that
         // matches that orientation.
         if(this.pendingMove && HeroSprite.getInstance().isIdle()) {
            BlockSprite target = null;
            switch(this.lastDirection) {
               case -2:
               case 2:
                  ItemMirror.getInstance();
                  ItemMirror.mirrorY(this.cells, this.savedColumns);
                  this.setSpriteMode(2);
                  break;
               case -1:
               case 1:
                  ItemMirror.getInstance();
                  ItemMirror.mirrorX(this.cells, this.gridColumns);
                  this.setSpriteMode(1);
                  break;
               default:
                  break;
            }

            // The two column counts are swapped because the mirror turns the grid's rows into
            // columns and back.
            int columns = this.savedColumns;
            this.savedColumns = this.gridColumns;
            this.gridColumns = columns;

            for(int i = 0; i < this.cells.size(); ++i) {
               if(((BlockSprite)this.cells.elementAt(i)).isSelected()) {
                  ((BlockSprite)this.cells.elementAt(i)).setSelected(false);
                  int column = ((BlockSprite)this.cells.elementAt(i)).getColumn();
                  int row = ((BlockSprite)this.cells.elementAt(i)).getRow();
                  // Direction 1 moves the selection one column right and one row up, direction 2
                  // one column right and one row down; negative directions keep the cell.
                  switch(this.lastDirection) {
                     case -2:
                     case -1:
                        target = (BlockSprite)this.cells.elementAt(i);
                        break;
                     case 1:
                        target = this.findCellAt(column + 1, row - 1);
                        break;
                     case 2:
                        target = this.findCellAt(column + 1, row + 1);
                        break;
                     default:
                        break;
                  }

                  // The new selected cell takes the old one's screen position as its start, so the
                  // rearrange animation moves the grid around the hero's spot.
                  if(target != null) {
                     target.setSelected(true);
                     target.setX(((BlockSprite)this.cells.elementAt(i)).getX());
                     target.setY(((BlockSprite)this.cells.elementAt(i)).getY());
                     target.saveStartPosition();
                  } else {
                     DebugLog.getInstance();
                     DebugLog.log(this, "矩阵变换", "变换错误", 1);
                  }
                  // Only the first selected cell is processed.
                  break;
               }
            }

            // The rearrange starts on the next update and ends with recenterCamera.
            this.rearranging = true;
            this.pendingMove = false;
         }

         this.moveInProgress = false;
      }

      // Runs on every call, including those made during recenters and pans.
      this.checkSpriteHits();
   }

   /**
    * Each event name is compared separately, so one call acts on at most one of them.
    */
   public final synchronized void onEvent(String eventName) {
      if(eventName.equals("heroDead")) {
        // Switches to screen 1 and counts the death used in the score.
        GameCanvas.getInstance().switchScreen(1, true);
        System.out.println("你已经死了");
        deathCount++;
      }

      if(eventName.equals("heroTransportIn")) {
         // The teleport pan starts once the transport-in animation has had its full duration.
         this.startMove(this.transportCellIndex, 0);
      }

      if(eventName.equals("heroTransportOut")) {
         HeroSprite.getInstance().settle();
         this.transporting = false;
      }

      if(eventName.equals("cameraMoveBack")) {
         // Flips moveMode to -1 and re-arms the start capture, so update pans back toward the
         // focused cell.
         this.moveMode = -this.moveMode;
         this.inputEnabled = false;
         this.cameraReset = true;
         System.out.println("摄像机开始往回走");
      }

      if(eventName.equals("winningHeart")) {
         // Lets the next update compute the score and open the dialog.
         this.winState = 1;

      }

   }
}
