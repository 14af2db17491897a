/*
 * Holds shared fonts, colour palettes and layout sizes, all set once in the static initializer.
 * lineHeight is derived there from the large font and the spacing, and the spacing shrinks on
 * narrow screens.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Theme {
   private static char sampleChar = '滕';
   /**
    * The arguments to Font.getFont are face, style and size: system face and plain style here,
    * with sizes 8, 0 and 16 being MIDP small, medium and large. Style 1 is bold.
    */
   public static final Font fontSmall = Font.getFont(0, 0, 8);
   public static final Font fontMedium = Font.getFont(0, 0, 0);
   public static final Font fontLarge = Font.getFont(0, 0, 16);
   public static final Font fontSmallBold = Font.getFont(0, 1, 8);
   public static final Font fontTitle;
   public static final Font fontBody;
   public static final int[] colors;
   public static final int[] colorsAlt;
   public static byte spacing;
   public static byte margin;
   public static final byte lineHeight;

   public static boolean isPressed() {
      return DrawUtils.hitTest(InputState.pointerX, InputState.pointerY, 0, 0, 0, 0);
   }

   public static boolean isReleased() {
      return DrawUtils.hitTest(InputState.pointerX, InputState.pointerY, 0, 0, 0, 0);
   }

   static {
      Font.getFont(0, 1, 16);
      fontMedium.charWidth(sampleChar);
      fontLarge.charWidth(sampleChar);
      fontLarge.getHeight();
      fontTitle = fontLarge;
      fontBody = fontMedium;
      colors = new int[]{1197672, 2171169, 9157837, 12933246};
      int[] palePalette = new int[]{14086142, 13027014, 14873594, 16573678};
      int[] bluePalette = new int[]{1730198, 5197647, 7325942, 15164039};
      int[] skyPalette = new int[]{7390199, 9605778, 12642815, 16485804};
      int[] brightPalette = new int[]{12049393, 16692513, 16773577, 16639983};
      int[] darkPalette = new int[]{1657708, 2368291, 16309383, 16035017};
      colorsAlt = new int[]{8535, 0, 8535, 7929894};
      int[] greyPalette = new int[]{10868211, 10066329, 8535, 7929894};
      int[] steelPalette = new int[]{3113913, 6447714, 2396354, 10168646};
      spacing = 10;
      margin = 4;
      // Screens narrower than 240 px get spacing 2 instead of 10. InputState.screenWidth must
      // already be set when this class is first loaded.
      if (InputState.screenWidth < 240) {
         spacing = 2;
      }

      // For example, a 16-px large font gives 5 + 16 + 10 = 31 on a 240-px screen and 23 on a
      // narrower one.
      lineHeight = (byte)(5 + fontTitle.getHeight() + spacing);
   }
}
