/*
 * Runs one level and its in-game pause menu. init resets the grid and loads the current level's
 * stage, images and animations. It then restarts the hero, camera, level and game music, reporting
 * progress to ProgressScreen along the way. In state 0, update feeds keys to HeroSprite and
 * advances GridController and EventBus, and key -7 opens the menu (state 1). The menu's five rows
 * are stepped through with wrap-around and chosen with key -5. Quitting goes through a
 * MessagePopup confirmation whose answer returns to onResult.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends Scene implements PopupListener {
   /**
    * Y of the first menu row's centre. Rows are 25 px apart, so from 102 the five rows sit at 102,
    * 127, 152, 177 and 202.
    */
   private int baseY = 0;
   public static Image numberImage;
   private Image menuBg;
   private Image menuTxt;
   protected static Image menuTxtSel;
   private Image menuTxtUnsel;
   private Image menuTxtFallback;
   /**
    * 0 while the level is played, 1 while the pause menu is open. init sets it back to 0.
    */
   private int state = 0;
   private Vector items;

   public MainMenuScreen() {
      CameraController.getInstance().setListener(this);
      this.items = new Vector();
   }

   public final void paint(Graphics g) {
      g.drawImage(GameCanvas.menuBackground, 0, 0, 20);
      g.drawImage(GameCanvas.circleImages[3], 22, 17, 20);
      g.drawImage(GameCanvas.circleImages[1], 52, 18, 20);
      g.drawImage(GameCanvas.circleImages[0], 8, 8, 20);
      g.drawImage(GameCanvas.circleImages[2], 35, 54, 20);
      SparkEffect.getInstance().render(g);
      GridController.getInstance().paint(g);
      HeroSprite.getInstance().paint(g);
      // A won level draws the heart instead of either the menuTxtFallback image or the menu.
      if (GridController.getInstance().isWinning()) {
         GridController.getInstance().paintWinningHeart(g);
      } else {
         switch(this.state) {
         case 0:
            g.drawImage(this.menuTxtFallback, 240, 320, 40);
            break;
         case 1:
            // The menu covers the level with a tiled backdrop when Settings.enabled is set,
            // otherwise with a plain black fill.
            if (Settings.enabled) {
               GfxUtil.drawTiledBackdrop(g);
            } else {
               g.setColor(0);
               g.fillRect(0, 0, 240, 320);
            }

            g.drawImage(this.menuBg, 120, 160, 3);

            for(int index = 0; index < this.items.size(); ++index) {
               Cell2 item = (Cell2)this.items.elementAt(index);
               if (item.icon != null) {
                  g.drawImage(item.icon, 120, this.baseY + index * 25, 3);
               }

               // The active row takes its label from the selected strip, the other rows from the
               // unselected one. The 58x15 cell is picked by item.top and item.width, which init
               // sets to 0 and 15 times the row index.
               Image labelImage = item.active ? menuTxtSel : this.menuTxtUnsel;
               GfxUtil.drawAnchoredWithAnchor(g, labelImage, item.top, item.width, 58, 15, 0, 120, this.baseY + index * 25, 3);
            }
         }
      }

   }

   public final void init() {
      GridController.getInstance().reset();
      StageScriptLoader.getInstance().loadStage(GameCanvas.getInstance().getLevel());
      HeroSprite.getInstance();
      GridController.getInstance();
      this.loadImages();
      ProgressScreen.addProgress(10);
      this.items.removeAllElements();
      this.baseY = 102;
      // Each item's first argument is the action id that select reads in update. The third
      // argument, 15 times the row index, picks its label cell.
      this.items.addElement(new Cell2(0, 0, 0, null));
      this.items.addElement(new Cell2(1, 0, 15, null));
      this.items.addElement(new Cell2(2, 0, 30, null));
      this.items.addElement(new Cell2(3, 0, 45, null));
      this.items.addElement(new Cell2(4, 0, 60, null));
      ((Cell2)this.items.elementAt(0)).active = true;
      AnimationManager.getInstance().createAnimation("heroFaceLeft", "/role/boy_left.png", 16, 29, 0, -1, 3);
      AnimationManager.getInstance().createAnimation("heroFaceRight", "/role/boy_right.png", 16, 29, 0, -1, 3);
      AnimationManager.getInstance().createAnimation("heroMoveLeft", "/role/boy_success_left.png", 16, 29, 0, -1, 3);
      AnimationManager.getInstance().createAnimation("heroMoveRight", "/role/boy_success_right.png", 16, 29, 0, -1, 3);
      AnimationManager.getInstance().createAnimation("heroDead", "/role/boy_death.png", 18, 13, 1, 1, 2);
      AnimationManager.getInstance().createAnimation("door", "/block/door.png", 12, 12, 0, -1, 2);
      AnimationManager.getInstance().createAnimation("heroTransportIn", "/role/boy_trans_in.png", 36, 24, 1, 1, 1);
      AnimationManager.getInstance().createAnimation("heroTransportOut", "/role/boy_trans_out.png", 36, 24, 1, 1, 1);
      AnimationManager.getInstance().createAnimation("boardArrow", "/block/arrow.png", 12, 9, 0, -1, 1);
      AnimationManager.getInstance().createAnimation("flagStandUp", "/role/girl_up.png", 19, 31, 0, -1, 3);
      AnimationManager.getInstance().createAnimation("flagStandDown", "/role/girl_down.png", 19, 31, 0, -1, 3);
      AnimationManager.getInstance().createAnimation("flagStandLeft", "/role/girl_left.png", 31, 19, 1, -1, 3);
      AnimationManager.getInstance().createAnimation("flagStandRight", "/role/girl_right.png", 31, 19, 1, -1, 3);
      AnimationManager.getInstance().createAnimation("flagLookLeft", "/role/girl_look_left.png", 19, 31, 0, -1, 3);
      AnimationManager.getInstance().createAnimation("flagLookRight", "/role/girl_look_right.png", 19, 31, 0, -1, 3);
      AnimationManager.getInstance().createAnimation("heart", "/block/heart.png", 20, 12, 1, 3, 1);
      ProgressScreen.addProgress(10);
      HeroSprite.getInstance().reset();
      GridController.getInstance().recenterCamera();
      GridController.getInstance().startLevel();
      this.state = 0;
      // Switches to the game track, but only calls resume when MidiPlayer's playing flag is
      // already set.
      MidiPlayer.getInstance().switchTrack("game", -1);
      if (MidiPlayer.getInstance().playing) {
         MidiPlayer.getInstance().resume();
      }

      ProgressScreen.addProgress(100);
   }

   private void loadImages() {
      try {
         numberImage = GfxUtil.getOrLoadImage(numberImage, "/circle/num.png");
         this.menuBg = GfxUtil.getOrLoadImage(this.menuBg, "/game_menu/menu_bg.png");
         this.menuTxt = GfxUtil.getOrLoadImage(this.menuTxt, "/game_menu/menu_txt.png");
         menuTxtSel = GfxUtil.getOrLoadImage(menuTxtSel, "/game_menu/menu_txt_sel.png");
         this.menuTxtUnsel = GfxUtil.getOrLoadImage(this.menuTxtUnsel, "/game_menu/menu_txt_unsel.png");
         this.menuTxtFallback = GfxUtil.getOrLoadImage(this.menuTxtFallback, "/game_menu/menu_txt.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void release() {
      HeroSprite.getInstance();
      GridController.getInstance().clearLevel();
      // numberImage and menuTxtSel are static, so other classes read null for them after release
      // until loadImages runs again.
      numberImage = null;
      this.menuBg = null;
      this.menuTxt = null;
      menuTxtSel = null;
      this.menuTxtUnsel = null;
      this.menuTxtFallback = null;
   }

   public final void update() {
      switch(this.state) {
      case 0:
         // Movement input is skipped while the hero is dying or the grid is busy. The grid update
         // and event dispatch below still run every frame.
         if (!HeroSprite.getInstance().isDying() && !GridController.getInstance().isBusy()) {
            // isRegistered does not consume, so held keys act every frame. Keypad 1 (49) and 3
            // (51) each start a move and also steer right and left respectively.
            if (KeyActions.getInstance().isRegistered(-1) || KeyActions.getInstance().isRegistered(49) || KeyActions.getInstance().isRegistered(51)) {
               HeroSprite.getInstance().startMove();
            }

            if (KeyActions.getInstance().isRegistered(-3) || KeyActions.getInstance().isRegistered(49)) {
               HeroSprite.getInstance().moveRight();
            }

            if (KeyActions.getInstance().isRegistered(-4) || KeyActions.getInstance().isRegistered(51)) {
               HeroSprite.getInstance().moveLeft();
            }

            HeroSprite.getInstance().update();
         }

         GridController.getInstance().update();
         EventBus.getInstance().dispatch();
         // The menu opens only when the grid is idle. A consumed -7 sets state 1 and breaks.
         // Otherwise control falls through to default, so menu input waits until the next frame.
         if (!GridController.getInstance().isBusy()) {
            if (KeyActions.getInstance().consume(-7)) {
               this.state = 1;
               break;
            }
         }
      default:
         break;
      case 1:
         int index;
         Cell2 item;
         // Up moves the active flag to the previous row and wraps from row 0 to the last row; with
         // five rows, active 0 becomes 4.
         if (KeyActions.getInstance().consume(-1)) {
            for(index = 0; index < this.items.size(); ++index) {
               item = (Cell2)this.items.elementAt(index);
               if (item.active) {
                  item.active = false;
                  if (index == 0) {
                     item = (Cell2)this.items.elementAt(this.items.size() - 1);
                     item.active = true;
                     break;
                  }

                  item = (Cell2)this.items.elementAt(index - 1);
                  item.active = true;
                  break;
               }
            }
         }

         // Down mirrors it: the last row wraps to row 0.
         if (KeyActions.getInstance().consume(-2)) {
            for(index = 0; index < this.items.size(); ++index) {
               item = (Cell2)this.items.elementAt(index);
               if (item.active) {
                  item.active = false;
                  if (index == this.items.size() - 1) {
                     item = (Cell2)this.items.elementAt(0);
                     item.active = true;
                     break;
                  }

                  item = (Cell2)this.items.elementAt(index + 1);
                  item.active = true;
                  break;
               }
            }
         }

         // If no item is active, choice stays -1 and matches no case.
         if (KeyActions.getInstance().consume(-5)) {
            int choice = -1;

            for(index = 0; index < this.items.size(); ++index) {
               item = (Cell2)this.items.elementAt(index);
               if (item.active) {
                  choice = item.left;
                  break;
               }
            }

            switch(choice) {
            // Choice 0 resumes play. Choices 1 to 3 hand over to GameCanvas with fixed ids, and 4
            // asks for confirmation first.
            case 0:
               this.state = 0;
               break;
            case 1:
               GameCanvas.getInstance().switchScreen(1, true);
               break;
            case 2:
               GameCanvas.getInstance().enterScreen(1, 3);
               break;
            case 3:
               GameCanvas.getInstance().enterScreen(1, 2);
               break;
            case 4:
               // Leaving the level needs confirmation. The answer arrives in onResult with event id
               // 0.
               MessagePopup.getInstance().showChoice(0, 0, "是否返回主菜单？", this);
            }
         }
      }

   }

   public final void onCommand(int command) {
   }

   public final void onText(String text) {
   }

   /**
    * Only event 0 with choice 0 leaves for screen 0. Any other answer keeps the menu open in state
    * 1.
    */
   public final void onResult(int eventId, int choice) {
      switch(eventId) {
      case 0:
         if (choice == 0) {
            GameCanvas.getInstance().switchScreen(0, true);
         }
      default:
      }
   }
}
