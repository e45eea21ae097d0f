/*
 * Shows a purchase-confirmation screen that asks the user for an authorization number matching a
 * device-derived lock number. init stores the parent activity and seeds the random generator.
 * buyItem records the product and item codes, builds the 16-digit lock number with makeLockNum,
 * and starts this activity for a result. onCreate lays out the title, the lock number, an input
 * field and the cancel/confirm buttons in code. The confirm handler compares the input with
 * makeKeyNum(mLockNum); success, cancel and back each set the static m_state that getBuyResult
 * reports.
 */
package com.zaldaria.biling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Random;

public class AIIBilingActivity extends Activity
{
	/**
	 * Assigned in onCreate, so it refers to the most recently created screen.
	 */
	public static AIIBilingActivity m_instance;
	/**
	 * Set once by init; makeLockNum needs it for the telephony service, and buyItem needs it to
	 * start this activity.
	 */
	public static Activity m_parent = null;	// 이것은 이 프로젝트의 부모프로젝트이다.
	private static int m_nProductId = 0;	// 상품식별코드
	private static int m_nItemId = 0;	// 항목식별코드
	/**
	 * Shared with getBuyResult: 0 while undecided, 1 after the success dialog is dismissed, -1
	 * after cancel or back.
	 */
	private static int m_state = 0;	// 구매결과

	private static String m_sOKInfo = "성공적으로 구매하였습니다.";
	private static String m_sTip = "전화번호 02-555-0100 또는 전자우편주소 support@mail.example으로 련계하여 우의 열쇠번호에 해당한  인증번호를  문의하여주십시오.\n";
	private static String m_sTitle = "구매확인창";
	
	/**
	 * Static so that buyItem can set it before the activity exists; onCreate displays it and the
	 * confirm handler checks the input against it.
	 */
	protected static String mLockNum = "";
	protected EditText mEdtKey = null;
	
	protected static Random mRand;
	
	/**
	 * 이 함수는 다른 모든 함수들을 호출하기 전에 초기설정사업을 진행하는 함수로서 buyItem함수를 호출하기 전에 반드시 호출한다.
	 * @param parent 이 프로젝트의 부모프로젝트
	 */
	public static void init(Activity parent)
	{
		// Only the first call takes effect, so later calls with another activity keep the original
		// parent and the original seed.
		if(m_parent == null)
		{
			m_parent = parent;
			
			mRand = new Random(System.currentTimeMillis());
		}
	}
	
	/**
	 * 상품을 선정하고 열쇠번호를 만든 다음 구매확인화면을 띄우는 함수이다.
	 * @param nProductId 상품식별코드
	 * @param nItemId 항목식별코드
	 * @param bConstantDeviceSecond 참이면 열쇠번호의 앞 두자리를 장치번호 대신 우연수로 만든다
	 * @param sTitle 제목
	 * @param sTip 개인적정보를 전달받을수 있는 봉사자의  정보를 기록한 문자렬 (전화번호, 우편주소, email 등)
	 * @param sOKInfo 구매가 성공적으로 진행되였댔을때 화면에 걸릴 문자렬
	 * @return init()가 먼저 호출되지 않았으면 false
	 */
	public static boolean buyItem(int nProductId, int nItemId, boolean bConstantDeviceSecond, String sTitle, String sTip, String sOKInfo)
	{
		// Reset before the init check, so getBuyResult reports 0 even when this call returns
		// false.
		m_state = 0;

		if (m_parent == null)
		{
			// 초기설정이 되지 않았으면 구매화면을 띄우지 않는다.
			Log.d("kjh saying: ", "Please call init() function first than buyItem() function.");
			return false;
		}

		m_nProductId = nProductId;
		m_nItemId = nItemId;
		
		// An empty argument keeps the previous text, either the default or the last non-empty
		// value; a null argument throws NullPointerException at equals.
		if(sTitle.equals("") == false)
			m_sTitle = sTitle;
		if(sTip.equals("") == false)
			m_sTip = sTip;
		if(sOKInfo.equals("") == false)
			m_sOKInfo = sOKInfo;
	
		// Must run before startActivityForResult, because onCreate reads mLockNum to display it.
		AIIBilingActivity.mLockNum = makeLockNum(bConstantDeviceSecond);
		Intent intent = new Intent(m_parent, AIIBilingActivity.class);

		// 구매확인화면으로 넘어간다.
		m_parent.startActivityForResult(intent, 0);

		return true;
	}
	
	/**
	 * 구매작업수행결과를 보관하고있는 m_state 값을 얻기 위한 함수이다.
	 * @return 0: 진행중, 1: 구매성공, -1: 취소
	 */
	public static int getBuyResult()
	{
		return m_state;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LinearLayout root = new LinearLayout(this);
		AssetManager mg = getResources().getAssets();
		try
		{
			// If the asset cannot be opened, the stack trace is printed and the layout is still
			// built, just without this background.
			root.setBackgroundDrawable(Drawable.createFromStream(mg.open("kjh_biling_bg.bmp"), "test"));
		}
		catch(IOException e1)
		{
			e1.printStackTrace();
		}

		root.setOrientation(LinearLayout.VERTICAL);
		setContentView(root);

		LinearLayout.LayoutParams param_all_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		param_all_1.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams param_all_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param_all_2.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams param_all_6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 2f);
		param_all_6.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams param_all_7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 2.5f);
		param_all_7.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams param_all_8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 3f);
		param_all_8.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams param_all_3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 4f);
		param_all_3.gravity = Gravity.CENTER;

		LinearLayout llMain = new LinearLayout(this);
		llMain.setLayoutParams(param_all_6);
		llMain.setOrientation(LinearLayout.VERTICAL);
		root.addView(llMain);

		LinearLayout llTitle = new LinearLayout(this);
		llTitle.setLayoutParams(param_all_7);
		llMain.addView(llTitle);

		TextView text_1 = new TextView(this);
		text_1.setText(m_sTitle);
		text_1.setTextColor(0xf0777777);
		text_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44);
		text_1.setLayoutParams(param_all_1);
		text_1.setGravity(Gravity.CENTER);
		llTitle.addView(text_1);
		
		LinearLayout llTSubject = new LinearLayout(this);
		llTSubject.setLayoutParams(param_all_7);
		llMain.addView(llTSubject);
		
		LinearLayout llKeySection = new LinearLayout(this);
		llKeySection.setLayoutParams(param_all_3);
		llTSubject.addView(llKeySection);
		
		TextView text_5 = new TextView(this);
		text_5.setText("열쇠번호");
		text_5.setTextColor(0xf0777777);
		text_5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		text_5.setLayoutParams(param_all_1);
		text_5.setPadding(0, 0, 10, 0);
		text_5.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		llKeySection.addView(text_5);
		
		LinearLayout llKeyNumberSection = new LinearLayout(this);
		llKeyNumberSection.setLayoutParams(param_all_6);
		llTSubject.addView(llKeyNumberSection);
		
		TextView text_6= new TextView(this);
		text_6.setText(makeSeperatedNum(AIIBilingActivity.mLockNum));
		text_6.setTextColor(0xf0555555);
		text_6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		text_6.setLayoutParams(param_all_1);
		text_6.setPadding(5, 0, 0, 0);
		text_6.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llKeyNumberSection.addView(text_6);
		
		// getTextSize returns pixels, so rate scales the later pixel values with screen density:
		// at 1.5 density, 28dip gives 42px and rate 1.3125, so the padding below becomes
		// (int)(9*1.3125)=11 and the input width (int)(220*1.3125)=288.
		float rate = text_6.getTextSize() / 32.0f;
		
		LinearLayout llKey = new LinearLayout(this);
		llKey.setLayoutParams(param_all_7);
		llMain.addView(llKey);
		
		LinearLayout llKName = new LinearLayout(this);
		llKName.setLayoutParams(param_all_3);
		llKey.addView(llKName);
		
		TextView text_2 = new TextView(this);
		text_2.setText("인증번호");
		text_2.setTextColor(0xf0777777);
		text_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		text_2.setLayoutParams(param_all_1);
		int inid = (int)(9 * rate);
		text_2.setPadding(0, inid, 10, 0);
		text_2.setGravity(Gravity.TOP | Gravity.RIGHT);
		llKName.addView(text_2);

		LinearLayout llEdit = new LinearLayout(this);
		llEdit.setLayoutParams(param_all_6);
		llKey.addView(llEdit);

		int aimedIncWidth = 220;
		if (mEdtKey == null)
		{
			mEdtKey = new EditText(this);
			mEdtKey.setTextColor(0xf0555555);
			mEdtKey.setText("");
			mEdtKey.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
			LinearLayout.LayoutParams sapami_edt = new LinearLayout.LayoutParams((int)(aimedIncWidth * rate), LinearLayout.LayoutParams.WRAP_CONTENT);
			mEdtKey.setLayoutParams(sapami_edt);
			mEdtKey.setSingleLine();
			mEdtKey.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			mEdtKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			llEdit.addView(mEdtKey);
		}

		LinearLayout llMain2 = new LinearLayout(this);
		llMain2.setOrientation(LinearLayout.VERTICAL);
		llMain2.setLayoutParams(param_all_7);
		root.addView(llMain2);

		LinearLayout llInfo = new LinearLayout(this);
		llInfo.setLayoutParams(param_all_6);
		llMain2.addView(llInfo);

		TextView text_3 = new TextView(this);
		text_3.setText(m_sTip);
		text_3.setTextColor(0xf0808080);
		text_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		text_3.setLayoutParams(param_all_1);
		int inid2 = (int)(30 * rate);
		text_3.setPadding(inid2, 0, inid2, 0);
		text_3.setGravity(Gravity.LEFT);
		llInfo.addView(text_3);

		LinearLayout llBtn = new LinearLayout(this);
		llBtn.setLayoutParams(param_all_8);
		llMain2.addView(llBtn);

		LinearLayout llBtn1 = new LinearLayout(this);
		llBtn1.setLayoutParams(param_all_6);
		llBtn1.setOrientation(LinearLayout.VERTICAL);
		llBtn.addView(llBtn1);

		Button btn_1 = new Button(this);
		btn_1.setText("      취소      ");
		btn_1.setTextColor(0xff444444);
		btn_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
		btn_1.setLayoutParams(param_all_2);
		btn_1.setGravity(Gravity.CENTER);
		// Ids 10 and 11 are the values m_fnBtnClick switches on; changing them requires changing
		// the cases there.
		btn_1.setId(10);
		btn_1.setOnClickListener(m_fnBtnClick);
		llBtn1.addView(btn_1);

		LinearLayout llBtn2 = new LinearLayout(this);
		llBtn2.setLayoutParams(param_all_6);
		llBtn2.setOrientation(LinearLayout.VERTICAL);
		llBtn.addView(llBtn2);

		Button btn_2 = new Button(this);
		btn_2.setText("      확인      ");
		btn_2.setTextColor(0xff333333);
		btn_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
		btn_2.setLayoutParams(param_all_2);
		btn_2.setGravity(Gravity.CENTER);
		btn_2.setId(11);
		btn_2.setOnClickListener(m_fnBtnClick);
		llBtn2.addView(btn_2);
	}
	
	@Override
	public void onBackPressed()
	{
		// setResult is not called here, so the parent receives Activity.RESULT_CANCELED.
		m_state = -1;
		super.onBackPressed();
	}
	
	// 장치번호와 상품, 항목식별코드로부터 16자리 열쇠번호를 만든다.
	protected static String makeLockNum(boolean bConstantDeviceSecond)
	{
		String lockNum = "";
		
		int key[] = new int[16];
		TelephonyManager telephonyManager = (TelephonyManager)m_parent.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		// An id of four or fewer characters, a null id, or bConstantDeviceSecond all yield "00",
		// which the check below then replaces with a random two-digit value.
		String strDeviceSecond = (bConstantDeviceSecond == true || deviceId == null || deviceId.length() <= 4) ? "00" : (String)deviceId.subSequence(deviceId.length() - 2, deviceId.length());
		String strDeviceFirst = (deviceId == null || deviceId.length() < 4) ? "0000" : (String)deviceId.subSequence(0, 4);
		String strDeviceMiddle = (deviceId == null || deviceId.length() < 6) ? "0000" : (String)deviceId.subSequence(deviceId.length() - 6, deviceId.length() - 2);
		
		// A real id ending in "00" (or starting with "0000", or with "0000" in the middle part) is
		// also replaced by random digits.
		if(strDeviceSecond.equals("00"))
			strDeviceSecond = String.format("%02d", (int)(mRand.nextDouble() * 100));
		if(strDeviceFirst.equals("0000"))
			strDeviceFirst = String.format("%04d", (int)(mRand.nextDouble() * 10000));
		if(strDeviceMiddle.equals("0000"))
			strDeviceMiddle = String.format("%04d", (int)(mRand.nextDouble() * 10000));

		strDeviceSecond = strDeviceSecond.toUpperCase();
		strDeviceFirst = strDeviceFirst.toUpperCase();
		strDeviceMiddle = strDeviceMiddle.toUpperCase();
		
		char temp;
		for (int i = 0; i < 2; i++)
			key[i] = (strDeviceSecond.charAt(i) - '0') % 10;
		
		int modifier = key[0] * 10 + key[1];

		for (int i = 0; i < 4; i++)
		{
			temp = strDeviceFirst.charAt(i);
			if('A' <= temp && temp <= 'Z')
			{
				key[4 + i] = temp - 'A' + 10;
			}
			else if('0' <= temp && temp <= '9')
			{
				key[4 + i] = temp - '0';
			}
			else
			{
				key[4 + i] = (int)(mRand.nextDouble() * 36);
			}
			// Adds the modifier and keeps one digit; the middle group below subtracts it instead,
			// adding 100 first so the value cannot go negative.
			key[4 + i] = (key[4 + i] + modifier) % 10;
		}

		for (int i = 0; i < 4; i++)
		{
			temp = strDeviceMiddle.charAt(i);
			if('A' <= temp && temp <= 'Z')
			{
				key[12 + i] = temp - 'A' + 10;
			}
			else if('0' <= temp && temp <= '9')
			{
				key[12 + i] = temp - '0';
			}
			else
			{
				key[12 + i] = (int)(mRand.nextDouble() * 36);
			}
			key[12 + i] = (100 + key[12 + i] - modifier) % 10;
		}
		
		// Adding the modifier and 737, then taking mod 1000 and padding with %03d, always gives
		// three digits: product 5 with modifier 45 gives 787.
		String strProductId = String.format("%03d", (m_nProductId + modifier + 737) % 1000);
		for (int i = 0; i < 3; i++)
		{
			key[8 + i] = strProductId.charAt(i) - '0';
		}
		
		key[11] = (m_nItemId + 7) % 10;
		
		// 검사합은 3번째와 4번째 자리에 들어간다.
		int sum = 0;
		// Sums the six two-digit pairs from positions 4 to 15, so the checksum covers every
		// position except 0-3.
		for (int i = 4; i < 16; i += 2)
		{
			sum += key[i] * 10 + key[i + 1];
		}
		
		String keyCheck = String.format("%02d", sum % 100);
		for (int i = 0; i < 2; i++)
		{
			key[2 + i] = keyCheck.charAt(i) - '0';
		}
		
		for (int i = 0; i < 16; i++)
			lockNum += String.format("%c", key[i] + '0');

		return lockNum;
	}

	// 열쇠번호로부터 9자리 인증번호를 계산한다. 열쇠번호가 맞지 않으면 빈 문자렬을 돌려준다.
	protected String makeKeyNum(String lockNum)
	{
		String keyNum = "";
		
		int lockSize = lockNum.length();
		if (lockSize != 16)
			return "";
		
		int lock[] = new int[16];
		int key[] = new int[9];

		char ch;
		for (int i = 0; i < lockSize; i++)
		{
			ch = lockNum.charAt(i);
			if('A' <= ch && ch <= 'Z')
			{
				lock[i] = ch - 'A' + 10;
			}
			else if('0' <= ch && ch <= '9')
			{
				lock[i] = ch - '0';
			}
			else
			{
				return "";
			}
		}
		
		// Even lock[0] picks positions 4,6,8,10,12,14; odd picks 5,7,...,15, all within the 16
		// characters.
		int parity = (int)lock[0] % 2;
		for (int i = 0; i < 3; i++)
			key[i] = (int)lock[i + 1];
		for (int i = 0; i < 6; i++)
			key[3 + i] = (int)lock[4 + i * 2 + parity];
		
		int modifier = (lock[0] + 7) % 10;
		for (int i = 0; i < 9; i++)
		{
			if(i % 2 == 1)
				key[i] = (key[i] + modifier) % 10;
			else
				key[i] = (key[i] + 10 - modifier) % 10;
		}
		
		for (int i = 0; i < 9; i++)
			keyNum += String.format("%c", key[i] % 10 + '0');

		return keyNum;
	}
	
	/**
	 * 열쇠번호를 xxxx-xxxx-xxxx-xxxx 형태로 만들어주는 함수이다.
	 * @param keyNum 16자리 열쇠번호
	 * @return 4자리씩 '-'로 구분한 문자렬
	 */
	protected String makeSeperatedNum(String keyNum)
	{
		// Expects at least 16 characters; a shorter string, such as mLockNum when buyItem has not
		// run, makes subSequence throw.
		return keyNum.subSequence(0, 4) + "-" + keyNum.subSequence(4, 8) + "-" + keyNum.subSequence(8, 12) + "-" + keyNum.subSequence(12, 16);
	}
	
	// 버튼들에 대한 클릭이벤트들을 처리하는 함수이다.
	View.OnClickListener m_fnBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case 10: // [취소]단추를 눌렀을때
				m_state = -1;
				// 0 is the value of Activity.RESULT_CANCELED, the same result the back key
				// produces.
				AIIBilingActivity.this.setResult(0);
				finish();
				break;
				
			case 11: // [확인]단추를 눌렀을때
				AlertDialog.Builder dialog = new AlertDialog.Builder(AIIBilingActivity.this);
				dialog.setTitle("알림");

				// 입력한 인증번호가 열쇠번호로부터 계산한 인증번호와 맞는가를 검사한다.
				if(makeKeyNum(AIIBilingActivity.mLockNum).equals(mEdtKey.getText().toString()))
				{
					dialog.setMessage(m_sOKInfo);
					// The dialog cannot be dismissed without its button, so m_state becomes 1 and
					// RESULT_OK is sent only through the handler below.
					dialog.setCancelable(false);
					dialog.setNeutralButton("확인", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							Intent intent = new Intent();
							m_state = 1;
							AIIBilingActivity.this.setResult(Activity.RESULT_OK, intent);
							finish();
						}
					});
				}
				else
				{
					dialog.setMessage("인증번호가 맞지 않습니다. \n다시 입력해주십시오.");
					// A null listener only closes the dialog; the activity stays open so the user
					// can retry, and m_state stays 0.
					dialog.setNeutralButton("확인", null);
				}
				dialog.show();
				break;
			}
		}
	};
}
