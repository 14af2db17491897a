/*
 * Stores one byte array as record 1 of a fixed record store and reads it back as 25 bytes. When
 * the record is marked, missing or too short, it falls back to defaults: first byte 1, the rest 0.
 * openStore adds a one-byte placeholder record to a new store, so record 1 exists. Loading also
 * advances the progress screen.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveStore {
	private static SaveStore saveStore = null;

	private SaveStore() {
	}
	/**
	 * 获取单例实例
	 */
	public static SaveStore getInstance() {
		if (saveStore == null) {
			saveStore = new SaveStore();
		}
		return saveStore;
	}
	/**
	 * 将二进制数据存入记录存储系统
	 */
	public final void saveData(byte[] data) {
		RecordStore rs = null;
		if ((rs = openStore("TheirStoryRMS")) != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {
				dos.write(data);
				dos.close();
				// The DataOutputStream adds nothing to the bytes, so the record holds the data as
				// given. Failures are ignored, and the store is still closed afterwards.
				data = baos.toByteArray();
				rs.setRecord(1, data, 0, data.length);
			} catch (Exception e) {
			}
			try {
				rs.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}
	/**
	 * 从持久化存储系统中读取字节数据  根据加载状态更新对应的进度条数值  返回加载结果 包含成功获取的数据或初始化默认值
	 */
	public final byte[] loadData() {
		byte[] rdata = new byte[25];
		// 默认值：首字节为 1，其余为 0
		for (int i = 0; i < rdata.length; i++) {
			// Labelled breaks choose the value. For i 0, the code breaks out of useOne to store 1;
			// every other i breaks out of useZero to store 0.
			assign: {
				useOne: {
					useZero: {
						switch (i) {
						case 0:
							break useOne;
						default:
							break useZero;
						}
					}
					rdata[i] = 0;
					break assign;
				}
				rdata[i] = 1;
			}
		}
		try {
			RecordStore rs = openStore("TheirStoryRMS");
			ProgressScreen.addProgress(10);
			if (rs != null) {
				try {
					byte[] data = rs.getRecord(1);
					// A first byte of -1 keeps the defaults. The new placeholder record is a
					// single 0, so reading 25 bytes runs out, and the catch puts the defaults
					// back.
					if (data[0] != -1) {
						DataInputStream dis = new DataInputStream(
								new ByteArrayInputStream(data));
						for (int i = 0; i < rdata.length; i++) {
							rdata[i] = dis.readByte();
						}
						ProgressScreen.addProgress(20);
						dis.close();
					}
				} catch (Exception e) {
					for (int i = 0; i < rdata.length; i++) {
						rdata[i] = i == 0 ? ((byte) 1) : ((byte) 0);
					}
					ProgressScreen.addProgress(20);
				}
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rdata;
	}
	/**
	 * 获取指定名称的记录存储实例  若存储不存在则创建新的存储系统  并初始化存储内容
	 */
	private static RecordStore openStore(String RMSname) {
		RecordStore rs = null;
		// Names longer than 32 characters return null here instead of going to openRecordStore.
		if (RMSname.length() > 32) {
			return null;
		}
		try {
			rs = RecordStore.openRecordStore(RMSname, true);
			if (rs.getNumRecords() == 0) {
				byte[] tdata = new byte[] { 0};
				rs.addRecord(tdata, 0, tdata.length);
			}
		} catch (Exception e) {
			rs = null;
		}
		return rs;
	}

}
