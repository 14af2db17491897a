package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Text-only list. Input comes from InputState.keyCode, and each item does its own hit test because
 * useBounds is off.
 */
public final class TextList extends ListView {
   private boolean useAlt = true;

   public TextList() {
      this.init();
      this.useBounds = false;
      this.scrollable = false;
      this.items = new Vector();
      this.font = Theme.fontBody;
      this.scrollable = false;
   }

   public final void handleSelect() {
      int key = InputState.keyCode;
      // useAlt is never cleared, so the switch always reads keyCode.
      if (this.useAlt) {
         key = InputState.keyCode;
      }

      switch(key) {
      // Scrolls when scrolling is set, then falls through to the shared break.
      case 1:
         if (this.scrolling) {
            this.scrollOffset = Easing.ease(this.minOffset, this.scrollOffset, -4, this.height, this.duration);
         }
      case 3:
      case 4:
      case 7:
      default:
         break;
      case 2:
      case 5:
         // The step direction comes from InputState.keyCode: 2 moves up one and 5 moves down one.
         // refresh runs either way.
         if (InputState.keyCode == 2) {
            --this.selectedIndex;
         } else if (InputState.keyCode == 5) {
            ++this.selectedIndex;
         }

         this.refresh();
         break;
      case 6:
         if (this.scrolling) {
            this.scrollOffset = Easing.ease(this.maxOffset, this.scrollOffset, 4, this.height, this.duration);
         }
         break;
      case 8:
         if (this.listener != null) {
            this.listener.handleEvent(this, this.selectedIndex);
         }
      }

   }

   public final void handleTouch() {
      if (this.label != null) {
         DrawUtils.log("  " + this.label);
         this.label.clear();
      }

      int x;
      int y;
      // A pending touch is made relative to the list and tested against the view, then the
      // scroll offset is added. touchY is reset to -1 so each touch is handled once.
      if (InputState.touchY != -1) {
         x = InputState.pointerX - this.originX;
         y = InputState.touchY - this.originY;
         InputState.touchY = -1;
         if (!DrawUtils.hitTest(x, y, 0, 0, this.width, this.height)) {
            return;
         }
         y += this.scrollOffset;
      } else {
         // The pointer has the graphics translation removed and is tested against the view before
         // scrolling. Only then is it mapped into list space.
         x = InputState.pointerX - InputState.graphics.getTranslateX() - this.originX;
         y = InputState.pointerY - InputState.graphics.getTranslateY() - this.originY;
         if (!DrawUtils.hitTest(x, y, 0, 0, this.width, this.height)) {
            return;
         }

         y += this.scrollOffset;
      }

      short hitIndex = -1;

      for(short index = 0; index < this.selectableItems.size(); ++index) {
         MenuItem item = (MenuItem)this.selectableItems.elementAt(index);
         boolean hit;
         if (this.useBounds) {
            hit = DrawUtils.hitTest(x, y, this.hitMargin, item.y, this.width, item.height);
         } else {
            hit = item.contains(x, y);
         }

         if (hit) {
            hitIndex = index;
            break;
         }
      }

      // Tapping a new item selects and activates it. Tapping the already selected item opens it
      // instead.
      if (hitIndex != -1) {
         boolean changed = this.selectedIndex != hitIndex;
         this.select(hitIndex);
         if (changed) {
            this.activate();
         } else {
            this.setOpened(true);
         }
      }

   }

   /**
    * One item per wrapped line, split to fit the given width.
    */
   public static final TextList fromText(String text, int width, Font font) {
      TextList list;
      (list = new TextList()).font = font;
      String[] parts = DrawUtils.splitText(text, font, width);

      for(int index = 0; index < parts.length; ++index) {
         list.addText(parts[index], 0).font = font;
      }

      return list;
   }

   public final void onShow() {
      this.reset();
      super.onShow();
   }

   public final void onHide() {
      this.reset();
      super.onHide();
   }

   /**
    * Selection and label are cleared on both show and hide.
    */
   private void reset() {
      this.select(-1);
      this.label = null;
   }
}
