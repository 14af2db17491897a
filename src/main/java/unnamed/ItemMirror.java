/*
 * Moves every tile of a Vector of BlockSprite to new grid cells, saving each tile's start position
 * first.
 */
package unnamed;

import java.util.Vector;

/**
 * 
 * 镜像:提供槽位的镜像操作功能
 */
public final class ItemMirror {
	private static ItemMirror instance = null;

	private ItemMirror() {
	}
	/**
	 * 水平镜像翻转（左右翻转）
	 */
	public static void mirrorX(Vector deckTiles, int cols) {
		for (int i = 0; i < deckTiles.size(); i++) {
			BlockSprite tile = (BlockSprite) deckTiles.elementAt(i);
			// A tile at row r and column c moves to row c and column cols - 1 - r. With cols 5,
			// row 0 column 2 becomes row 2 column 4.
			tile.saveStartPosition();
			int rowbak = tile.getColumn();
			tile.setColumn(cols - 1 - tile.getRow());
			tile.setRow(rowbak);
		}

	}

	/**
	 * 垂直镜像翻转（上下翻转）
	 */
	public static void mirrorY(Vector deckTiles, int rows) {
		for (int i = 0; i < deckTiles.size(); i++) {
			BlockSprite tile = (BlockSprite) deckTiles.elementAt(i);
			// A tile at row r and column c moves to row c and column... more precisely, its row
			// becomes rows - 1 - c and its column becomes r. With rows 5, row 1 column 0 becomes
			// row 4 column 1.
			tile.saveStartPosition();
			int columnbak = tile.getRow();
			tile.setRow(rows - 1 - tile.getColumn());
			tile.setColumn(columnbak);
		}

	}
	/**
	 * 获取 ItemMirror 单例实例
	 * 
	 * @return ItemMirror 的唯一实例
	 */
	protected static ItemMirror getInstance() {
		if (instance == null) {
			instance = new ItemMirror();
		}
		return instance;
	}
}
