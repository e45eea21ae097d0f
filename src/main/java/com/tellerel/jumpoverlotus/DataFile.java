/*
 * Keeps the game's saved settings as an array of up to 100 text slots, one value per slot, and
 * mirrors that array to setting.txt under the engine's root path, one slot per line. Callers fill
 * slots with the write methods and then call totalWrite, or call totalRead and then pull values
 * out with the read methods. Ints, booleans and byte arrays are all stored as decimal text. The
 * same root path also holds readdata.txt, a raw byte blob, and tempScreen.png, which thumbSave
 * copies under a new name.
 */
package com.tellerel.jumpoverlotus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class DataFile {
	GameEngine m_pEngine;
	/**
	 * The array is indexed by slot position. A null slot means nothing was written and is saved as
	 * an empty line. totalRead may replace this array with one of a different length.
	 */
	String pSaveData[] = new String[100];

	/* 데이터 */
	DataFile (GameEngine pEngine) {
		m_pEngine = pEngine;
	}

	/* 데이터 초기화 */
	void clearSaveData () {
	}

	/* 데이터 존재 여부 */
	public boolean isExist () {
		// When setting.txt is missing, this creates the root directory so a later totalWrite has a
		// folder to write into. mkdir creates only the last level. The result only reports whether
		// the file was there.
		File settingFile = new File(m_pEngine.m_strRootPath+"setting.txt");
		if (settingFile.exists() == false) {
			File rootDir = new File(m_pEngine.m_strRootPath);
			rootDir.mkdir();
			return false;
		}
		return true;
	}

	/* 정수 쓰기 */
	public void writeInt (int pos, int data) {
		pSaveData[pos] = Integer.toString(data);
	}
	
	/* 정수 읽기 */
	public int readInt (int pos) {
		// Unset or blank slots read as 0, so a fresh or short file yields zeros instead of a parse
		// error.
		if (pSaveData[pos] == null)return 0;
		if (pSaveData[pos].trim().length() == 0)return 0;
		return Integer.parseInt(pSaveData[pos]);
	}

	/* 논리 쓰기 */
	void writeBool (int pos, boolean data) {
		if (data) writeInt(pos, 1);
		else writeInt(pos, 0);
	}

	/* 논리 읽기 */
	boolean readBool (int pos) {
		int data = readInt(pos);
		// Only exactly 1 counts as true; 0, blank or any other number reads as false.
		return (data == 1)?true:false;
	}
	
	/* 문자열 쓰기 */
	void writeString (int pos, String data) {
		pSaveData[pos] = data;
	}
	
	/* 문자열 읽기 */
	String readString (int pos, int buf_size) {
		return pSaveData[pos];
	}

	/* 바이트 배열 쓰기 */
	public void writeBytes (int pos, byte[] data, int size) {
		StringBuilder str = new StringBuilder();
		// Each byte is written as its signed decimal value, joined by commas. For example,
		// {1,0,-3} with size 3 becomes "1,0,-3". data[0] is always read, so data must not be
		// empty.
		str.append(Integer.toString(data[0]));
		for (int i=1; i<size; i++) str.append(","+Integer.toString(data[i]));
		pSaveData[pos] = str.toString();
	}

	/* 바이트 배열 읽기 */
	public byte[] readBytes (int pos, int size) {
		// When the slot is unset or blank, an all-zero array of the requested size is returned.
		// Otherwise the tokens fill the array from index 0, and positions past the last token stay
		// 0.
		byte[] result = new byte[size];
		if (pSaveData[pos] == null) return result;
		if (pSaveData[pos].trim().length() == 0) return result;
		String[] token = pSaveData[pos].split(",");
		for (int i=0; i<token.length; i++) {
			result[i] = (byte) Integer.parseInt(token[i]);
		}
		return result;
	}
	
	/* 현재 날짜 */
	int getNowDate (int flag) {
		Calendar cal = Calendar.getInstance(); 
		int nYear = 0, nMonth = 0, nDay = 0, nHour = 0, nMinute = 0, nSecond = 0;
		
		// Only the field chosen by flag (0 year through 5 second) is read and the rest stay 0, so
		// the sum equals that one field. For example, flag 1 in March gives 0+3+0+0+0+0 = 3.
		// Calendar.HOUR is the 12-hour clock value, and any other flag returns 0.
		if (flag == 0) nYear = cal.get(Calendar.YEAR);
		if (flag == 1) nMonth = cal.get(Calendar.MONTH)+1;
		if (flag == 2) nDay = cal.get(Calendar.DATE);
		if (flag == 3) nHour = cal.get(Calendar.HOUR);
		if (flag == 4) nMinute = cal.get(Calendar.MINUTE);
		if (flag == 5) nSecond = cal.get(Calendar.SECOND);
		
		int result = nYear+nMonth+nDay+nHour+nMinute+nSecond;

		return result;
	}
	
	/* 전체 쓰기 */
	public void totalWrite () throws IOException {
		String wstring ="";
		// Every slot produces exactly one line, so line N of the file maps back to slot N on read.
		for (int i=0; i<pSaveData.length; i++){
			if (pSaveData[i] == null) wstring += "\n";
			else wstring = wstring+pSaveData[i]+"\n";
		}
		// getBytes uses the platform default charset, which matches the baos.toString() decode in
		// totalRead.
		byte[] data = wstring.getBytes();
		File newFile = new File(m_pEngine.m_strRootPath+"setting.txt");
		FileOutputStream outFs = new FileOutputStream(newFile);
		try {
			outFs.write(data);
		} finally {
			outFs.close();
		}
	}	
	
	/* 전체 읽기 */
	public boolean totalRead () throws IOException {
		File newFile = new File(m_pEngine.m_strRootPath+"setting.txt");
		if(newFile.exists() == false) return false;
		FileInputStream inFs = new FileInputStream(newFile);
		ByteArrayOutputStream baos = null;
		try {
			if(baos == null)baos = new ByteArrayOutputStream();
			byte[] data = new byte[512];
			int len = 0;
			// The whole file is read into memory in 512-byte chunks before it is split.
			while((len = inFs.read(data)) > 0){ //읽은 길이가 0보다 큰면
				baos.write(data, 0, len);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		inFs.close();
		String rstring = baos.toString();
		// split drops trailing empty strings, so the array can be shorter than 100 when the last
		// slots were empty. A file with zero or one line leaves the current slots untouched.
		String token[] = rstring.split("\n");
		if (token.length > 1)pSaveData = token;
		return true;
	}
	
	/* 게임 데이터 읽어오기 */
	public byte[] loadReadData() throws IOException{
		// The fixed 50000-byte buffer is returned as is. It is all zeros when readdata.txt is
		// absent. Otherwise a single read call fills as much as it returns, and the rest stays
		// zero.
		byte[] data = new byte[50000];
		File newFile = new File(m_pEngine.m_strRootPath+"readdata.txt");
		
		if(newFile.exists() == false){
			return data;
		}
		FileInputStream inFs = new FileInputStream(newFile);
		
		inFs.read(data);
		inFs.close();
		
		return data;
	}
	
	/* 게임 데이터 저장하기 */
	public void saveReadData(byte[] data) throws IOException {
		File newFile = new File(m_pEngine.m_strRootPath+"readdata.txt");
		FileOutputStream outFs = new FileOutputStream(newFile);
		outFs.write(data);
		outFs.close();
	}

	/* 스크린 저장하기 */
	public void thumbSave (String fileName) throws IOException {
		// Copies tempScreen.png byte for byte to fileName in the root folder, and does nothing
		// when the source is missing.
		File orgFile = new File(m_pEngine.m_strRootPath+"tempScreen.png");
		File thumbFile = new File(m_pEngine.m_strRootPath+fileName);
		if(orgFile.exists() == false) return;
		FileInputStream inFs = new FileInputStream(orgFile);
		FileOutputStream outFs = new FileOutputStream(thumbFile);
		try {
			byte[] data = new byte[512];
			int len = 0;
			while((len = inFs.read(data)) > 0){ //읽은 길이가 0보다 큰면
				outFs.write(data, 0, len);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		inFs.close();
		outFs.close();
		return;
	}	
}
