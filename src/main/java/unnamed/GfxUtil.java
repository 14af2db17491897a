/*
 * Static drawing and text helpers. Both public draw methods go through drawImageClipped, which
 * removes the Graphics translation, fetches a DirectGraphics and calls renderRotated.
 * renderRotated clips to the source rectangle placed by the anchor, then draws the whole image
 * shifted so that the rectangle lands under the clip. The directGraphics, dimTile and random
 * fields are shared by every caller. The other methods encode and decode coordinate keys, split
 * text into lines, pick random numbers, dim the screen and draw outlined strings.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// 图形工具类，封装了各种绘制功能
public final class GfxUtil {
	/**
	 * Reassigned from DirectUtils on each drawImageClipped call before it is used.
	 */
	private static DirectGraphics directGraphics; 
	private static Image dimTile;//半透明遮罩 tile
	private static Random random = new Random();
	/**
	 * 根据已有图像对象或加载新图像
	 * 
	 * 参数:
	 *     source - 已有的图像对象
	 *     path - 要加载的图像路径
	 * 
	 * 返回值:
	 *     Image - 已有对象或新加载的图像
	 */
	public static Image getOrLoadImage(Image source, String path) throws IOException {
		// A non-null image is returned as it is, so a screen can call this on every init and load
		// again only the images it released. An IOException from createImage reaches the caller.
		if (source != null) {
			return source;
		} else {
			return Image.createImage(path);
		}
	}

	/**
	 * 以左上角为锚点绘制图像
	 * 
	 * 参数:
	 *     g - Graphics 上下文
	 *     image - 源图像
	 *     srcX - 源区域 X 坐标
	 *     srcY - 源区域 Y 坐标
	 *     srcWidth - 源区域宽度
	 *     srcHeight - 源区域高度
	 *     transform - 图像变换（未使用，始终按无变换绘制）
	 *     x - 目标坐标 X
	 *     y - 目标坐标 Y
	 */
	public static void drawAnchored(Graphics g, Image image, int srcX,
			int srcY, int srcWidth, int srcHeight, int transform, int x, int y) {
		// The anchor is fixed to TOP|LEFT, so (x, y) is where the top-left corner of the source
		// rectangle lands.
		drawImageClipped(g, image, srcX, srcY, srcWidth, srcHeight,
				0, x, y, Graphics.TOP | Graphics.LEFT, false);
	}

	/**
	 * 根据锚点绘制图像
	 * 
	 * 参数:
	 *     g - Graphics 上下文
	 *     image - 源图像
	 *     srcX - 源区域 X 坐标
	 *     srcY - 源区域 Y 坐标
	 *     srcWidth - 源区域宽度
	 *     srcHeight - 源区域高度
	 *     transform - 图像变换（未使用，始终按无变换绘制）
	 *     destX - 目标坐标 X
	 *     destY - 目标坐标 Y
	 *     anchor - 锚点
	 */
	public static void drawAnchoredWithAnchor(Graphics g, Image image,
			int srcX, int srcY, int srcwidth, int srcheight, int transform,
			int destX, int destY, int anchor) {
		// Passing 0 as the rotation sends drawImageClipped down its TRANS_NONE branch.
		drawImageClipped(g, image, srcX, srcY, srcwidth, srcheight,
				0, destX, destY, anchor, false);
	}

	/**
	 * Helper für ganze Bilder und Teilbereiche
	 * 
	 * 参数:
	 *     graphics - Graphics 上下文
	 *     sourceImage - 源图像
	 *     srcX - 源区域 X 坐标
	 *     srcY - 源区域 Y 坐标
	 *     srcWidth - 源区域宽度
	 *     srcHeight - 源区域高度
	 *     rotation - 图像变换
	 *     destX - 目标坐标 X
	 *     destY - 目标坐标 Y
	 *     anchorFlags - 锚点
	 *     useDirectGraphics - 未使用
	 */
	 private static void drawImageClipped(
		     Graphics graphics,
		     Image sourceImage,
		     int srcX, int srcY, int srcWidth, int srcHeight,
		     int rotation,
		     int destX, int destY,
		     int anchorFlags,
		     boolean useDirectGraphics) {

		 // 记录当前平移和裁剪状态
		 int translateX = graphics.getTranslateX();
		 int translateY = graphics.getTranslateY();

		 int clipX      = graphics.getClipX();
		 int clipY      = graphics.getClipY();
		 int clipW      = graphics.getClipWidth();
		 int clipH      = graphics.getClipHeight();

		 // 还原到原始坐标系，并换算裁剪区域
		 graphics.translate(-translateX, -translateY);
		 graphics.setClip(clipX + translateX, clipY + translateY, clipW, clipH);

		 // 计算绘制目标坐标
		 int originX = destX + translateX;
		 int originY = destY + translateY;

		 // 使用 DirectGraphics 处理旋转绘制
		 directGraphics = DirectUtils.getDirectGraphics(graphics);

		 // An anchor of 0 becomes TOP|LEFT, which has a case in every anchor switch of
		 // renderRotated.
		 if (anchorFlags==0) {
			 anchorFlags = Graphics.LEFT | Graphics.TOP;
		 }

		 // 根据 rotation 选择渲染方式
		 switch (rotation) {
		     case Sprite.TRANS_NONE:
		     case Sprite.TRANS_MIRROR_ROT180:
		     case Sprite.TRANS_MIRROR:
		     case Sprite.TRANS_ROT180:
		         renderRotated(graphics, directGraphics, sourceImage,
		                       srcX, srcY, srcWidth, srcHeight,
		                       rotation, originX, originY,
		                       anchorFlags,false);
		         break;

		     case Sprite.TRANS_MIRROR_ROT270:
		     case Sprite.TRANS_ROT90:
		     case Sprite.TRANS_ROT270:
		     case Sprite.TRANS_MIRROR_ROT90:
		         renderRotated(graphics, directGraphics, sourceImage,
		                       srcX, srcY, srcHeight, srcWidth,
		                       rotation, originX, originY,
		                       anchorFlags,false);
		         break;
		 }

		 // 恢复平移和调用者的裁剪区
		 graphics.setClip(clipX + translateX, clipY + translateY, clipW, clipH);
		 graphics.translate(translateX, translateY);
		}
	  /**
	   * 将 x 和 y 坐标编码为字符串
	   */
	public static String encodeCoords(int x,int y) {
		// For example, (3, -5) becomes "x3y-5". decodeX and decodeY split the string at its first
		// 'y'.
		String result= null;
		result = "x"+x;
		result +="y"+y;
		return result;
	}
	/**
	 * 编码的字符串解码为 x 坐标。
	 */
	public static int decodeX(String result) {
		int index = 0;
		int x = 0;
		// The input must contain a 'y'. Without one, index stays 0 and substring(1, 0) throws.
		for (int i = 0; i < result.length(); i++) {
			if(result.charAt(i)=='y') {
				index=i;
				break;
			}
		}
		// The digits between the leading 'x' and the 'y' are parsed, so "x3y-5" gives 3.
		x = Integer.parseInt(result.substring(1, index));
		return x;
	}
	/**
	 * 编码的字符串解码为 y 坐标。
	 */
	public static int decodeY(String result) {
		int index = 0;
		int y = 0;
		for (int i = 0; i < result.length(); i++) {
			if(result.charAt(i)=='y') {
				index=i;
				break;
			}
		}
		// Everything after the 'y' is parsed, sign included, so "x3y-5" gives -5.
		y = Integer.parseInt(result.substring(index+1,result.length()));
		return y;
	}
	/**
	 * 使用 DirectGraphics 绘制图像（支持多种旋转）
	 * 
	 * 参数:
	 *     g - Graphics 上下文
	 *     dg - DirectGraphics 对象
	 *     image - 源图像
	 *     srcX - 源区域 X 坐标
	 *     srcY - 源区域 Y 坐标
	 *     srcWidth - 源区域宽度
	 *     srcHeight - 源区域高度
	 *     transform - 图像变换
	 *     x - 目标坐标 X
	 *     y - 目标坐标 Y
	 *     anchor - 锚点
	 *     apply - 是否与原裁剪区求交，并在绘制后恢复原裁剪区
	 */
	private static void renderRotated(  Graphics g, DirectGraphics dg, Image image,
										int srcX, int srcY, int srcwidth, int srcheight,
										int transform, int x, int y, int anchor, boolean apply) {
		// The caller's clip is kept for the intersection and the restore on the apply path.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		// The clip is set to the srcwidth by srcheight rectangle placed by the anchor. For
		// example, BOTTOM|RIGHT at (237, 317) with a 38 by 14 region gives the clip (199, 303, 38,
		// 14). Only the nine TOP, VCENTER and BOTTOM pairs with LEFT, HCENTER and RIGHT set a
		// clip.
		switch (anchor) {
			//左上角
			case Graphics.TOP | Graphics.LEFT: {
				g.setClip(x, y, srcwidth, srcheight);
			}break;
			//顶部居中
			case Graphics.TOP | Graphics.HCENTER:{
				g.setClip(x - (srcwidth >> 1), y, srcwidth, srcheight);
			}
				break;
			//右上角
			case Graphics.TOP | Graphics.RIGHT:{
				g.setClip(x - srcwidth,y, srcwidth, srcheight);
			}
				break;
			case Graphics.VCENTER | Graphics.LEFT:{
				g.setClip(x, y - (srcheight >> 1), srcwidth, srcheight);
			}
				break;
			case Graphics.VCENTER | Graphics.HCENTER:{
				g.setClip(x - (srcwidth >> 1), y - (srcheight >> 1), srcwidth, srcheight);
			}
				break;
			case Graphics.VCENTER | Graphics.RIGHT:{
				g.setClip(x - srcwidth, y - (srcheight >> 1), srcwidth, srcheight);
			}
				break;
			case Graphics.BOTTOM | Graphics.LEFT:{
				g.setClip(x, y - srcheight, srcwidth, srcheight);
			}
				break;
			case Graphics.BOTTOM | Graphics.HCENTER:{
				g.setClip(x - (srcwidth >> 1), y - srcheight, srcwidth, srcheight);
			}
				break;
			case  Graphics.BOTTOM | Graphics.RIGHT:{
				g.setClip(x - srcwidth, y - srcheight, srcwidth , srcheight);
			}
				break;
		}
		// With apply set, the anchor clip is intersected with the caller's clip. An empty overlap
		// restores the caller's clip and returns without drawing.
		if(apply) {
			int clipX2 = g.getClipX();
			int clipY2 = g.getClipY();
			int clipW2 = g.getClipWidth();
			int clipH2 = g.getClipHeight();
			int clipX3 = clipX > clipX2 ? clipX : clipX2; 
			int clipY3 = clipY > clipY2 ? clipY : clipY2; 
			// The overlap width is the nearer right edge minus the larger left edge. For example,
			// clips starting at x 0 with width 100 and at x 80 with width 50 give x 80 and width
			// 100 - 80 = 20.
			int clipW3 = clipX + clipW < clipX2 + clipW2 ? clipX + clipW - clipX3 : clipX2 + clipW2 - clipX3; 
			int clipH3 = clipY + clipH < clipY2 + clipH2 ? clipY + clipH - clipY3 : clipY2 + clipH2 - clipY3; 
			if(clipW3 < 1 || clipH3 < 1) {
				g.setClip(clipX, clipY, clipW, clipH);
				return;
			}
			g.setClip(clipX3, clipY3, clipW3 ,clipH3);
		}
		// The Sprite transform codes are replaced by the values passed to
		// DirectGraphics.drawImage, with TRANS_ROT90 becoming 270 and TRANS_ROT270 becoming 90.
		// TRANS_NONE is 0 and needs no case.
		switch (transform) {
			case Sprite.TRANS_ROT90:{
				transform = 270;
			}break;
			case Sprite.TRANS_ROT180:{
				transform = 180;
			}break;
			case Sprite.TRANS_ROT270:{
				transform = 90;
			}break;
			case Sprite.TRANS_MIRROR:{
				transform = 8192;//水平翻转
			}break;
			case Sprite.TRANS_MIRROR_ROT90 :{
				transform = 8282;
			}break;
			case Sprite.TRANS_MIRROR_ROT270:{
				transform = 8462;
			}break;
			case Sprite.TRANS_MIRROR_ROT180:{
				transform = 16384;//垂直翻转
			}break;
		}
		// Each slot holds the offset from (x, y) at which the whole image is anchored so that the
		// source region falls under the clip. The last switch uses slot 0 for 0, slot 1 for 8192,
		// slot 2 for 16384, slots 3 to 5 for 90, 180 and 270, and slots 6 and 7 for 8282 and 8462.
		int[] xt = new int[8];
		int[] yt = new int[8];
		switch (anchor) {
			//左上角
			case Graphics.TOP | Graphics.LEFT:{
				// LEFT anchors shift the image back by the region's offset. With srcX 0 and srcY
				// 14, the image is drawn 14 pixels higher, so image row 14 meets the top of the
				// clip.
				xt[0] = -srcX;
				xt[1] = -(image.getWidth() - srcwidth - srcX);
				xt[2] = -srcX;
				xt[3] = -srcY;
				xt[4] = -(image.getWidth() - srcwidth - srcX);
				xt[5] = -(image.getHeight() - srcwidth - srcY);
				xt[6] = -(image.getHeight() - srcwidth - srcY);
				xt[7] = -srcY;
			}
				break;
			//顶部居中
			case Graphics.TOP | Graphics.HCENTER:{
				// HCENTER offsets come from centerOffset and move the image centre so that the
				// region's centre sits at x. For the title, region 0 to 80 of an image 80 wide
				// gives offset 0.
				xt[0] = centerOffset(image.getWidth(),srcwidth,srcX,true);
				xt[1] = -centerOffset(image.getWidth(),srcwidth,srcX,false);
				xt[2] = centerOffset(image.getWidth(),srcwidth,srcX,true);
				xt[3] = centerOffset(image.getHeight(),srcwidth,srcY,true);
				xt[4] = -centerOffset(image.getWidth(),srcwidth,srcX,false);
				xt[5] = -centerOffset(image.getHeight(),srcwidth,srcY,false);
				xt[6] = -centerOffset(image.getHeight(),srcwidth,srcY,false);
				xt[7] = centerOffset(image.getHeight(),srcwidth,srcY,true);
			}
				break;
			//右上角
			case Graphics.TOP | Graphics.RIGHT:{
				// RIGHT anchors fix the image's right edge, so the offset is the image width to
				// the right of the region. For region 0 to 38 of an image W wide, xt[0] is W - 38.
				xt[0] = image.getWidth()-srcwidth-srcX;
				xt[1] = srcX;
				xt[2] = image.getWidth()-srcwidth-srcX;
				xt[3] = image.getHeight()-srcwidth-srcY;
				xt[4] = srcX;
				xt[5] = srcY;
				xt[6] = srcY;
				xt[7] = image.getHeight()-srcwidth-srcY;
			}
				break;
			case Graphics.VCENTER | Graphics.LEFT:{
				xt[0] = -srcX;
				xt[1] = -(image.getWidth() - srcwidth - srcX);
				xt[2] = -srcX;
				xt[3] = -srcY;
				xt[4] = -(image.getWidth() - srcwidth - srcX);
				xt[5] = -(image.getHeight() - srcwidth - srcY);
				xt[6] = -(image.getHeight() - srcwidth - srcY);
				xt[7] = -srcY;
			}
				break;
			case Graphics.VCENTER | Graphics.HCENTER:{
				xt[0] = centerOffset(image.getWidth(), srcwidth, srcX, true);
				xt[1] = -centerOffset(image.getWidth(), srcwidth, srcX, false);
				xt[2] = centerOffset(image.getWidth(), srcwidth, srcX, true);
				xt[3] = centerOffset(image.getHeight(), srcwidth, srcY, true);
				xt[4] = -centerOffset(image.getWidth(), srcwidth, srcX, false);
				xt[5] = -centerOffset(image.getHeight(), srcwidth, srcY, false);
				xt[6] = -centerOffset(image.getHeight(), srcwidth, srcY, false);
				xt[7] = centerOffset(image.getHeight(), srcwidth, srcY, true);
			}
				break;
			case Graphics.VCENTER | Graphics.RIGHT:{
				xt[0] = image.getWidth() - srcwidth - srcX;
				xt[1] = srcX;
				xt[2] = image.getWidth() - srcwidth - srcX;
				xt[3] = image.getHeight() - srcwidth - srcY;
				xt[4] = srcX;
				xt[5] = srcY;
				xt[6] = srcY;
				xt[7] = image.getHeight() - srcwidth - srcY;
			}
				break;
			case Graphics.BOTTOM | Graphics.LEFT:{
				xt[0] = -srcX;
				xt[1] = -(image.getWidth() - srcwidth - srcX);
				xt[2] = -srcX;
				xt[3] = -srcY;
				xt[4] = -(image.getWidth() - srcwidth - srcX);
				xt[5] = -(image.getHeight() - srcwidth - srcY);
				xt[6] = -(image.getHeight() - srcwidth - srcY);
				xt[7] = -srcY;
			}
				break;
			case Graphics.BOTTOM | Graphics.HCENTER:{
				xt[0] = centerOffset(image.getWidth(), srcwidth, srcX, true);
				xt[1] = -centerOffset(image.getWidth(), srcwidth, srcX, false);
				xt[2] = centerOffset(image.getWidth(), srcwidth, srcX, true);
				xt[3] = centerOffset(image.getHeight(), srcwidth, srcY, true);
				xt[4] = -centerOffset(image.getWidth(), srcwidth, srcX, false);
				xt[5] = -centerOffset(image.getHeight(), srcwidth, srcY, false);
				xt[6] = -centerOffset(image.getHeight(), srcwidth, srcY, false);
				xt[7] = centerOffset(image.getHeight(), srcwidth, srcY, true);
			}
				break;
			case Graphics.BOTTOM | Graphics.RIGHT:{
				xt[0] = image.getWidth() - srcwidth - srcX;
				xt[1] = srcX;
				xt[2] = image.getWidth() - srcwidth - srcX;
				xt[3] = image.getHeight() - srcwidth - srcY;
				xt[4] = srcX;
				xt[5] = srcY;
				xt[6] = srcY;
				xt[7] = image.getHeight() - srcwidth - srcY;
			}
				break;
		}		
		// The vertical offsets depend only on whether the anchor holds TOP, VCENTER or BOTTOM. For
		// BOTTOM, yt[0] is the image height below the region. For the 14-high region at srcY 14
		// that is H - 28, so the image top lands at 317 - 28 = 289 and row 14 lands at the clip
		// top, 303.
		switch (anchor) {
			case Graphics.TOP | Graphics.LEFT:
			case Graphics.TOP | Graphics.HCENTER:
			case Graphics.TOP | Graphics.RIGHT:{
				yt[0] = -srcY;
				yt[1] = -srcY;
				yt[2] = -(image.getHeight() - srcheight - srcY);
				yt[3] = -(image.getWidth() - srcheight - srcX);
				yt[4] = -(image.getHeight() - srcheight - srcY);
				yt[5] = -srcX;
				yt[6] = -(image.getWidth() - srcheight - srcX);
				yt[7] = -srcX;
			}
				break;
			case Graphics.VCENTER | Graphics.LEFT:
			case Graphics.VCENTER | Graphics.HCENTER:
			case Graphics.VCENTER | Graphics.RIGHT:{
				yt[0] = centerOffset(image.getHeight(), srcheight, srcY, true);
				yt[1] = centerOffset(image.getHeight(), srcheight, srcY, true);
				yt[2] = -centerOffset(image.getHeight(), srcheight, srcY, false);
				yt[3] = -centerOffset(image.getWidth(), srcheight,srcX,false);
				yt[4] = -centerOffset(image.getHeight(),srcheight,srcY,false);
				yt[5] = centerOffset(image.getWidth(), srcheight, srcX, true);
				yt[6] = -centerOffset(image.getWidth(), srcheight,srcX, false);
				yt[7] = centerOffset(image.getWidth(),srcheight,srcX,true);
			}
				break;
			case Graphics.BOTTOM | Graphics.LEFT:
			case Graphics.BOTTOM | Graphics.HCENTER:
			case Graphics.BOTTOM | Graphics.RIGHT:{
				yt[0] = image.getHeight() - srcheight - srcY;
				yt[1] = image.getHeight() - srcheight - srcY;
				yt[2] = srcY;
				yt[3] = srcX;
				yt[4] = srcY;
				yt[5] = image.getWidth() - srcheight - srcX;
				yt[6] = srcX;
				yt[7] = image.getWidth() - srcheight - srcX;
			}
				break;
		}
		// transform 此时为 DirectGraphics 的旋转/翻转值
		switch (transform) {
			case 0:{
				dg.drawImage(image, x + xt[0], y + yt[0], anchor, transform);
			}break;
			case 90:{
				dg.drawImage(image, x + xt[3], y + yt[3], anchor, transform);
			}break;
			case 180:{
				dg.drawImage(image, x + xt[4], y + yt[4], anchor, transform);
			}break;
			case 270:{
				dg.drawImage(image, x + xt[5], y + yt[5], anchor, transform);
			}break;
			case 8192:{
				dg.drawImage(image, x + xt[1], y + yt[1], anchor, transform);
			}break;
			case 8282:{
				dg.drawImage(image, x + xt[6], y + yt[6], anchor, transform);
			}break;
			case 8462:{
				dg.drawImage(image, x + xt[7], y + yt[7], anchor, transform);
			}break;
			case 16384:{
				dg.drawImage(image, x + xt[2], y + yt[2], anchor, transform);
			}break;
		}
		// Only the apply path restores the caller's clip here; otherwise drawImageClipped resets
		// the clip after this returns.
		if(apply) {
			g.setClip(clipX, clipY, clipW, clipH);
		}
	}

	/**
	 * 计算居中偏移量
	 */
	private static int centerOffset(int totalSize, int visibleSize, int margin, boolean unmirrored) {
		// In the unmirrored form the result is half of what remains after removing the visible
		// size and twice the margin, rounded up. For example, 100, 31 and 10 give 49, and 49 >> 1
		// = 24, plus 1 for the odd remainder, gives 25.
		int result = 0;
		if(unmirrored) {
			result = (totalSize - visibleSize - (margin << 1)) >> 1;
			if(((totalSize - visibleSize - (margin << 1)) % 2) != 0) {
				result++;
			}
		}else {
			// The mirrored form halves total minus visible minus margin, then subtracts half the
			// margin, rounding each halving down. For example, 100, 30 and 10 give 30 - 5 = 25.
			result = ((totalSize - visibleSize - margin) >> 1) - (margin >> 1);
		}
		return result;
	}

	/**
	 * 清除图像数组中的所有引用
	 */
	public static void clearImages(Image[] imgArray) {
		// A null array is ignored. The array itself stays; only its slots are set to null.
		if(imgArray == null) {
			return;
		}
		for (int i = 0; i < imgArray.length; i++) {
			imgArray[i] = null;
		}
	}

	/**
	 * 在屏幕上平铺半透明黑色 tile 以遮暗背景
	 */
	public static void drawTiledBackdrop(Graphics graphics) {
		// The 24 by 24 tile, 576 pixels of 0x88000000 (black with alpha 0x88), is built once with
		// alpha processing on and is kept in dimTile.
		if (dimTile == null) {
			int[] pixelArray = new int[576];
			for (int i = 0; i < pixelArray.length; i++) {
				pixelArray[i] = 0x88000000;
			}
			dimTile = Image.createRGBImage(pixelArray, 24, 24, true);
		}
		// Eleven columns by fourteen rows of 24-pixel tiles cover 264 by 336 pixels from the
		// top-left corner.
		for(int i = 0 ; i < 11 * 14; i++ ){
			graphics.drawImage(dimTile, (i % 11) * 24 , (i / 11) * 24, Graphics.TOP|Graphics.LEFT);
		}
	}
	 /**
	  * 按指定分隔符将文本拆分为行
	  */
	public static String[] splitTextByChars(String text, Font font, char[] separator, int width) {
		// Null text returns null. lines also stays null if no line was collected.
		if (text == null) {
			return null;
		}
		Vector linesVec = new Vector();
		String[] lines = null;
		int startIndex = 0;
		int currentIndex = 0;
		int sepLength = separator.length;

		// i runs up to text.length() and the separator test looks at i - 1, so each step judges
		// the text ending at i.
		for (int i = 0; i <= text.length();) {
			// Suche nach Trennzeichen
			if (matchesAt(text, i - 1, separator) && startIndex < i - 1) {
				linesVec.addElement(text.substring(startIndex, i - 1));
				startIndex = i + sepLength - 1;
				i += sepLength;
				continue;
			}

			// Prüfe Breitenlimit (falls Font gesetzt)
			// A line's first character always fits, so one wider than the line stands alone.
			if (font != null && i - 1 > startIndex && font.stringWidth(text.substring(startIndex, i)) >= width) {
				i--;
				linesVec.addElement(text.substring(startIndex, i));
				startIndex = i;
				continue;
			}

			// Am Ende des Textes
			if (i == text.length()) {
				linesVec.addElement(text.substring(startIndex, i));
			}

			i++;
		}

		// Konvertiere Vector zurück in Array
		if (linesVec.size() > 0) {
			lines = new String[linesVec.size()];
			for (int i = 0; i < lines.length; i++) {
				lines[i] = (String) linesVec.elementAt(i);
			}
		}

		return lines;
	}
	/**
	  * 检查字符在指定位置是否匹配
	  */
	private static boolean matchesAt(String text, int index, char[] chars) {
		// Returns false for a negative index, or when the separator would run past the end. This
		// lets callers pass i - 1 with i at 0 or at the end of the text.
		if (text == null || chars == null || index < 0 || index > text.length() - chars.length) {
			return false;
		}

		for (int i = 0; i < chars.length; i++) {
			if (text.charAt(index + i) != chars[i])
				return false;
		}
		return true;
	}
	/**
	   * 返回指定范围内的随机数
	   */
	public static int randomInRange(int min, int max) {
        // Equal bounds return min without drawing a number. Otherwise the remainder modulo max -
        // min is added to min, so (2, 5) gives 2, 3 or 4.
        if (min == max) {
            return min;
        }
        return Math.abs(random.nextInt()) % (max - min) + min;
	}
	/**
	  * 在文本背后绘制粗体阴影
	  */
	public static void drawOutlinedString(Graphics g, String text, int x, int y, int width, int shadowColor, int textColor) {
		// 绘制描边（shadowColor）
		g.setColor(shadowColor);
		// Eight copies, each offset by one pixel toward a different neighbour and all anchored
		// BOTTOM|HCENTER so that (x, y) is the bottom centre, form the outline. The copy in the
		// text colour is drawn last, over their middle.
		g.drawString(text, x + 1, y + 1, Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString(text, x + 1, y - 1, Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString(text, x + 1, y, Graphics.BOTTOM | Graphics.HCENTER);

		g.drawString(text, x - 1, y + 1, Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString(text, x - 1, y - 1, Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString(text, x - 1, y, Graphics.BOTTOM | Graphics.HCENTER);

		g.drawString(text, x, y + 1, Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString(text, x, y - 1, Graphics.BOTTOM | Graphics.HCENTER);

		// 绘制中心文本（textColor）
		g.setColor(textColor);
		g.drawString(text, x, y,Graphics.BOTTOM | Graphics.HCENTER);
		
	}

}
