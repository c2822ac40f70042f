/*
 * Turns numeric analytics codes from the game into Flurry events, each with one string parameter.
 * A caller passes an event code and an integer value to flurryLogEvent(int, int). It picks a
 * handler by the code's hundreds band, or by the charge-source band from 10000, and that handler
 * maps the exact code to a category and a parameter key. Some handlers first reformat the integer
 * into a readable string, such as win or lose, a time bucket or a split id, through the Get
 * helpers at the end. Every path ends in the three-string overload, the only caller of
 * FlurryAgent.
 */
package com.xs.pooltd;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryStatis
{

	/**
	 * Status values for a charge-source event's val, which FlurryLogEvent_ChargeSource writes as
	 * show, request and success.
	 */
	public static int SHOW                         = 0;    
	public static int REQUEST                      = 1;		
	public static int SUCCESS                      = 2;    
	/**
	 * Codes below 100 go to FlurryLogEvent_Mode. The switches there use literal numbers, so a code
	 * changed here must also be changed in the matching case, or that event will log nothing.
	 */
	public static int MODE_8BALL_1V1_FINISH        = 1;//完成游戏	
	public static int MODE_8BALL_1V1_RESULT        = 2;//完赛结果胜负
	public static int MODE_8BALL_1V1_MATCH         = 3;//匹配情况，id 0为AI
	public static int MODE_8BALL_1V1_MATCH_TIME = 4;//匹配时间，5为单元
	public static int MODE_8BALL_TOUR_START     = 5;//进入fc		
	public static int MODE_8BALL_TOUR_FINISH    = 6;//完赛结果
	public static int MODE_8BALL_TOUR_MATCH     = 7;//对战id
	public static int MODE_8BALL_TOUR_MATCH_TIME = 8;//匹配时间，5为单元	
	public static int MODE_8BALL_OFF_1V1 = 9;//离线
	public static int MODE_8BALL_OFF_1VC = 10;//离线
	public static int MODE_8BALL_1V1_START = 0;//开始游戏	
	
	public static int MODE_9BALL_1V1_START = 11;//开始游戏9ball	
	public static int MODE_9BALL_1V1_FINISH = 12;//完成游戏	
	public static int MODE_9BALL_1V1_RESULT = 13;//完赛结果胜负	
	public static int MODE_9BALL_1V1_MATCH = 14;//匹配情况，id 0为AI	
	public static int MODE_9BALL_1V1_MATCH_TIME = 15;//匹配时间，5为单元	
	public static int MODE_9BALL_OFF_1V1 = 16;//离线
	public static int MODE_9BALL_OFF_1VC = 17;//离线
	
	/**
	 * Codes 100 to 199 go to FlurryLogEvent_Rank, which rewrites a RANK_REWARD value through
	 * GetRewardType.
	 */
	public static int RANK_CLICK = 100;//ui上点击排行榜
	public static int RANK_REWARD = 101;//领取排行榜奖励的排名			
	public static int USER_LEVEL = 200;//用户等级
	
	/**
	 * Each hundreds band from 300 to 1599 has one handler. A code in a band with no matching case
	 * is dropped without any event.
	 */
	public static int CUE_PURCHASE     = 300;//cue购买，id
	public static int CUE_CHARGE_TIMES = 301;//cue充能次数	
	public static int CUE_COLLECT      = 302;
	
	public static int CUE_BOX_OPEN     = 400;//cue box打开	
	public static int CUE_BOX_PURCHASE = 401;//cue box购买	
	public static int CUE_BOX_OBTAIN   = 402;//cue box 获得		
	
	public static int TABLE_PURCHASE   = 500;//tabledesign puchase
	public static int ICON_PURCHASE    = 501;//icon purchase
	public static int CHAT_PURCHASE    = 502;//chat purchase	
	public static int COIN_PURCHASE    = 503;//coin purchase	
	public static int GEM_PURCHASE     = 504;//gem purchase		
	
	public static int TASK_COMPLETE    = 600;//任务完成
	public static int ACH_COMPLETE     = 601;//成就完成
	
	//LTO	
	public static int LTO_SHOW              = 700;
	public static int LTO_PURCHASE          = 701;
	public static int LTO_PURCAHSE_SUCCESS  = 702;
	public static int LTO_PURCHASE_SUCCESS_LV = 703;
	
	//view
	public static int VIEW_MOREGAME = 800;
	public static int VIEW_DAILY_BOUNS = 801;
	public static int VIEW_ADS_SHOW = 802;
	public static int VIEW_FACEBOOK = 803;
	
	//charge source
	public static final int CHARGESOURCE_OTHER=0;
	public static final int CHARGESOURCE_DIRECT = 1;
	public static final int CHARGESOURCE_CUE = 2;
	public static final int CHARGESOURCE_BOX = 3;
	public static final int CHARGESOURCE_TABLE = 4;
	public static final int CHARGESOURCE_8BALL1V1 = 5;
	public static final int CHARGESOURCE_TOUR = 6;
	public static final int CHARGESOURCE_9BALL1V1 = 7;	
	public static final int CHARGESOURCE_SLOT = 8;
	public static final int CHARGESOURCE_SPIN_PAY = 9;
	public static final int CHARGESOURCE_CHANGE_BET = 10;
	/**
	 * Base of the charge-source band. A code is CHARGESOURCE plus ten times one of the
	 * CHARGESOURCE_ ids above, e.g. 10000 + 3*10 = 10030 for CHARGESOURCE_BOX. The dispatcher
	 * accepts codes below twice this base.
	 */
	public static int CHARGESOURCE = 10000;
	public static int CUR_CHARGESOURCE = 0;
	
	public static int FREE_COINS_GET = 1000;//点击免费获得金币
	public static int FREE_COINS_GET_SUCCESS = 1001;//请求服务器成功
	
	//spin
	public static int SPIN_ENTER = 900;//进入slot
	public static int SPIN_PLAY = 901;//slot 普通成功
	/**
	 * The spin codes are not consecutive (900, 901, 910, 911, 912, 920), but all fall in the 900
	 * band handled by FlurryLogEvent_Spin.
	 */
	public static int SPIN_CHANGE_BET = 911;//slot change bet次数
	public static int SPIN_CHANGE_BET_TOTAL = 912;//最大bet值
	public static int SPIN_FREE_PLAY = 910;
	public static int SPIN_PAY_PLAY = 920;//slot pay成功
	
	//教程
	public static int TUTORAIL_STEP = 1100;//教程所处步骤
	
	//首次流程，	
	public static int FIRST_START = 1200;//进入游戏
	public static int FIRST_FINISH = 1201;//进入主城
	public static int FIRST_8BALL_1V1_START = 1202;// 8ball 1v1	 start
	public static int FIRST_8BALL_1V1_FINISH = 1203;// 8ball 1v1	 finish
	public static int FIRST_8BALL_TOUR_START = 1204;// 8ball tour  start
	public static int FIRST_8BALL_TOUR_FINISH = 1205;// 8ball tour  finish
	public static int FIRST_9BALL_START = 1206;// 9ball   start
	public static int FIRST_9BALL_FINISH = 1207;// 9ball 1v1   finish	
	public static int FIRST_8BALL_1V1_MATCHRESULT = 1208;// 8ball 1v1	 result
	public static int FIRST_8BALL_TOUR_MATCHRESULT = 1209;// 8ball tour  result 
	public static int FIRST_9BALL_1V1_MATCHRESULT = 1210;// 9ball   result	
	
	public static int FIRST_LOADING_PRE = 1211;//第二屏 Pre Game
	public static int FIRST_LOADING_START = 1212;//第二屏 Pre Loading
	public static int FIRST_LOADING_FINISH = 1213;//第三屏 After Loading
	public static int FIRST_SHOW_MENU = 1214;//第四屏 Show Menu
	
	
    // facebook 首次link是否link成功	
	public static int FACEBOOK_FIRST_LINK_SUCCESS = 1300;
	public static int FACEBOOK_SHARE = 1301;
	
	/**
	 * The value for these codes is packed as GetResult decodes it: mode id times 10000, plus time
	 * times 10, plus a one-digit result.
	 */
	public static int AI_PLAY_8BALL_1V1_RESULT = 1400;//AI对战8ball 1v1 result
	public static int AI_PLAY_8BALL_TOUR_RESULT = 1401;//AI对战8ball tour result
	public static int AI_PLAY_9BALL_1V1_RESULT = 1402;//AI对战9ball 1v1 result
		
	
	/**
	 * Same packed value format as the AI result codes, decoded by GetResult and GetResult_NoTime.
	 */
	public static int LEAVE_8BALL_1V1_RESULT = 1500;//主动或被动离开 1v1 result
	public static int LEAVE_8BALL_TOUR_RESULT = 1501;//主动或被动离开 tt result
	public static int LEAVE_9BALL_1V1_RESULT = 1502;//主动或被动离开 9ball 1v1 result
	
	public static int LEAVE_REASON_ONLINE_FAILED = 1;
	public static int LEAVE_REASON_HOME_LEAVE = 2;
	public static int LEAVE_REASON_HOME_BACK = 3;
	public static int LEAVE_REASON_LEAVEBTN = 0;//leave按钮
	
	
	
	// define		
	public static int CPU_TYPE = 100000;

	// events
	public void flurryLogEvent (String Category, String type, String value)
    {
        // Each event carries exactly one key-value pair, and type becomes the parameter key, not
        // part of the event name.
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put(type, value);
        // Category is passed as the Flurry event name and the one-entry map as its parameters.
        FlurryAgent.logEvent(Category, parameter);/*计数事件*/
    }
	
	public void flurryLogEvent (String Category, String type, int val)
    {
    	// Converts by string concatenation, so 5 is sent as "5" and a negative value as e.g. "-3".
    	flurryLogEvent (Category, type, "" + val);
    }
	
	public void flurryLogEvent(int type, int val)
	{
		// Bands are tested in ascending order, so each test needs only an upper bound. A negative
		// code takes this first branch and matches no case in FlurryLogEvent_Mode.
		if(type<100)
		{//mode
			FlurryLogEvent_Mode(type, val);
		}
		else if(type<200)
		{//rank
			FlurryLogEvent_Rank(type, val);
		}
		else if(type<300)
		{//user level
			FlurryLogEvent_Level(type, val);
		}
		else if(type<400)
		{//cue
			FlurryLogEvent_Cue(type, val);
		}
		else if(type<500)
		{//CUEBOX
			FlurryLogEvent_CueBox(type, val);
		}
		else if(type<600)
		{//buy item
			FlurryLogEvent_BuyItem(type, val);
		}
		else if(type<700)
		{//task ach
			FlurryLogEvent_TaskAch(type, val);
		}
		else if(type<800)
		{//LTO
			FlurryLogEvent_LTO(type, val);
		}
		else if(type<900)
		{//view
			FlurryLogEvent_View(type, val);
		}
		else if(type<1000)
		{//spin
			FlurryLogEvent_Spin(type, val);
		}
		else if(type<1100)
		{//freecoins
			FlurryLogEvent_FreeCoins(type, val);
		}
		else if(type<1200)
		{//教程
			FlurryLogEvent_Tutorial(type, val);
		}
		else if(type<1300)
		{//首次流程
			FlurryLogEvent_First(type, val);
		}
		else if(type<1400)
		{//facebook
			FlurryLogEvent_Facebook(type, val);		
		}	
		else if(type<1500)
		{//AI对战
			FlurryLogEvent_AI(type, val);		
		}	
		else if(type<1600)
		{//leave
			FlurryLogEvent_Leave(type, val);		
		}	
		else if(type<CHARGESOURCE*2)
		{//charge source
			FlurryLogEvent_ChargeSource(type, val);		
		}		
	}
	
	/**
	 * Logs each leave code twice. The first event goes under PLAY_LEAVE_TIME with mode, time and
	 * result from GetResult, and the second under PLAY_LEVAE with mode and result only, so the
	 * result can be counted with and without the time split.
	 */
	void FlurryLogEvent_Leave(int type, int val)//主动或被动离开 result
	{
		switch(type){
		case 1500:
			flurryLogEvent("PLAY_LEAVE_TIME","LEAVE_8BALL_1V1_RESULT",GetResult(val));
			flurryLogEvent("PLAY_LEVAE","LEAVE_8BALL_1V1_RESULT",GetResult_NoTime(val));
			break;
		case 1501:
			flurryLogEvent("PLAY_LEAVE_TIME","LEAVE_8BALL_TOUR_RESULT",GetResult(val));
			flurryLogEvent("PLAY_LEVAE","LEAVE_8BALL_TOUR_RESULT",GetResult_NoTime(val));
			break;
		case 1502:
			flurryLogEvent("PLAY_LEAVE_TIME","LEAVE_9BALL_1V1_RESULT",GetResult(val));
			flurryLogEvent("PLAY_LEVAE","LEAVE_9BALL_1V1_RESULT",GetResult_NoTime(val));
			break;
		}
	}
	
	/**
	 * Same two-event pattern as FlurryLogEvent_Leave, under AI_PLAY_TIME and AI_PLAY.
	 */
	void FlurryLogEvent_AI(int type, int val)//AI对战result
	{
		switch(type){
		case 1400:
			flurryLogEvent("AI_PLAY_TIME","MODE_8BALL_1V1_AI_RESULT",GetResult(val));
			flurryLogEvent("AI_PLAY","MODE_8BALL_1V1_AI_RESULT",GetResult_NoTime(val));
			break;
		case 1401:
			flurryLogEvent("AI_PLAY_TIME","MODE_8BALL_TOUR_AI_RESULT",GetResult(val));
			flurryLogEvent("AI_PLAY","MODE_8BALL_TOUR_AI_RESULT",GetResult_NoTime(val));
			break;
		case 1402:
			flurryLogEvent("AI_PLAY_TIME","MODE_9BALL_1V1_AI_RESULT",GetResult(val));
			flurryLogEvent("AI_PLAY","MODE_9BALL_1V1_AI_RESULT",GetResult_NoTime(val));
			break;
		}
	}
	
	void FlurryLogEvent_ChargeSource(int type, int val)
	{
		// Integer division drops the last digit, so 10035 decodes to source 3, CHARGESOURCE_BOX,
		// just like 10030. Codes from 10110 upward decode past 10 and log nothing.
		int value = (type-CHARGESOURCE)/10;
		String show = "success";
		// Any val other than 0 or 1 is reported as success, negative values included.
		if(val==0) show = "show";
		else if(val==1) show = "request";
		// The case labels can name the CHARGESOURCE_ constants because those are final
		// compile-time constants. The other codes are not final, so their handlers switch on
		// literals.
		switch(value){
		case CHARGESOURCE_OTHER:
			flurryLogEvent("CHARGESOURCE","CHARGESOURCE_OTHER",show);
			break;
		case CHARGESOURCE_DIRECT:
			flurryLogEvent("CHARGESOURCE","CHARGESOURCE_DIRECT",show);
			break;
		case CHARGESOURCE_CUE:
			flurryLogEvent("CHARGESOURCE","CHARGESOURCE_CUE",show);
			break;
		case CHARGESOURCE_BOX:
			flurryLogEvent("CHARGESOURCE","CHARGESOURCE_BOX",show);
			break;
		case CHARGESOURCE_TABLE:
			flurryLogEvent("CHARGESOURCE","CHARGESOURCE_TABLE",show);
			break;
		case CHARGESOURCE_8BALL1V1:
			flurryLogEvent("CHARGESOURCE","CHARGESOURCE_8BALL1V1",show);
			break;
		case CHARGESOURCE_TOUR:
			flurryLogEvent("CHARGESOURCE","CHARGESOURCE_TOUR",show);
			break;	
		case CHARGESOURCE_9BALL1V1:
			flurryLogEvent("CHARGESOURCE","CHARGESOURCE_9BALL1V1",show);
			break;
		case CHARGESOURCE_SLOT:
			flurryLogEvent("CHARGESOURCE","CHARGESOURCE_SLOT",show);
			break;
		case CHARGESOURCE_SPIN_PAY:
			flurryLogEvent("CHARGESOURCE","CHARGESOURCE_SPIN_PAY",show);
			break;
		case CHARGESOURCE_CHANGE_BET:
			flurryLogEvent("CHARGESOURCE","CHARGESOURCE_CHANGE_BET",show);
			break;						
		}
	}

	
	void FlurryLogEvent_Facebook(int type, int val)
	{
		switch(type){
		case 1300:
			flurryLogEvent("Facebook","FIRST_LINK_SUCCESS",val);
			break;
		case 1301:
			flurryLogEvent("Facebook","SHARE_ID",val);
			break;
		}
	}
	
	void FlurryLogEvent_First(int type, int val)//首次流程
	{
		// Codes 1200 to 1214 each log under category First with a key equal to the constant's
		// name, and 1215 to 1299 log nothing.
		switch(type){
		case 1200:
			flurryLogEvent("First","FIRST_START",val);
			break;
		case 1201:
			flurryLogEvent("First","FIRST_FINISH",val);
			break;
		case 1202:
			flurryLogEvent("First","FIRST_8BALL_1V1_START",val);
			break;
		case 1203:
			flurryLogEvent("First","FIRST_8BALL_1V1_FINISH",val);
			break;
		case 1204:
			flurryLogEvent("First","FIRST_8BALL_TOUR_START",val);
			break;
		case 1205:
			flurryLogEvent("First","FIRST_8BALL_TOUR_FINISH",val);
			break;
		case 1206:
			flurryLogEvent("First","FIRST_9BALL_START",val);
			break;
		case 1207:
			flurryLogEvent("First","FIRST_9BALL_FINISH",val);
			break;	
		case 1208:
			flurryLogEvent("First","FIRST_8BALL_1V1_MATCHRESULT",val);
			break;
		case 1209:
			flurryLogEvent("First","FIRST_8BALL_TOUR_MATCHRESULT",val);
			break;
		case 1210:
			flurryLogEvent("First","FIRST_9BALL_1V1_MATCHRESULT",val);
			break;
		case 1211:
			flurryLogEvent("First","FIRST_LOADING_PRE",val);
			break;
		case 1212:
			flurryLogEvent("First","FIRST_LOADING_START",val);
			break;
		case 1213:
			flurryLogEvent("First","FIRST_LOADING_FINISH",val);
			break;
		case 1214:
			flurryLogEvent("First","FIRST_SHOW_MENU",val);
			break;			
		}
	}
	
	void FlurryLogEvent_Tutorial(int type, int val)//教程
	{
		switch(type){
		case 1100:
			// The value is the tutorial step, logged under the single key STEP. Other codes from
			// 1100 to 1199 are dropped.
			flurryLogEvent("Tutorial","STEP",val);
			break;
		}
	}
	
	void FlurryLogEvent_FreeCoins(int type, int val)//free coins
	{
		switch(type){
		case 1000:
			flurryLogEvent("FreeCoins","FREE_COINS_GET",val);
			break;
		case 1001:
			flurryLogEvent("FreeCoins","FREE_COINS_GET_SUCCESS",val);
			break;
		}
	}
	
	void FlurryLogEvent_Spin(int type, int val)
	{
		switch(type){
		case 900:
			flurryLogEvent("Spin","SPIN_ENTER",val);//进入slot
			break;
		case 901:
			flurryLogEvent("Spin","SPIN_PLAY",val);//SPIN_PLAY
			break;
		case 910:
			flurryLogEvent("Spin","SPIN_FREE_PLAY",val);
			break;
		case 920:
			flurryLogEvent("Spin","SPIN_PAY_PLAY",val);
			break;
		case 911:
			flurryLogEvent("Spin","SPIN_CHANGE_BET",val);
			break;
		case 912:
			flurryLogEvent("Spin","SPIN_CHANGE_BET_TOTAL",val);
			break;
		}
	}
	
	void FlurryLogEvent_View(int type, int val)
	{
		switch(type){
		case 800:
			flurryLogEvent("View","VIEW_MOREGAME",val);
			break;
		case 801:
			flurryLogEvent("View","VIEW_DAILY_BOUNS",val);
			break;
		case 802:
			flurryLogEvent("View","VIEW_ADS_SHOW",val);
			break;
		case 803:
			flurryLogEvent("View","VIEW_FACEBOOK",val);
			break;
		}
	}
	
	void FlurryLogEvent_LTO(int type, int val)
	{
		switch(type){
		case 700:
			flurryLogEvent("LTO","LTO_SHOW",val);
			break;
		case 701:
			flurryLogEvent("LTO","LTO_PURCHASE",val);
			break;
		case 702:
			// The key keeps the spelling LTO_PURCAHSE_SUCCESS, so reports must query that exact
			// string.
			flurryLogEvent("LTO","LTO_PURCAHSE_SUCCESS",val);
			break;
		case 703:
			flurryLogEvent("LTO","LTO_PURCHASE_SUCCESS_LV",val);
			break;
		}
	}
	
	
	void FlurryLogEvent_TaskAch(int type, int val)
	{
		switch(type){
		case 600:
			flurryLogEvent("TaskAch","TASK_COMPLETE",val);
			break;
		case 601:
			// Only achievements are reformatted, while task completions send the raw value.
			flurryLogEvent("TaskAch","ACH_COMPLETE",GetAchType(val));
			break;
		}
	}
	
	void FlurryLogEvent_BuyItem(int type, int val)
	{
		switch(type){
		case 500:
			flurryLogEvent("BuyItem","TABLE_PURCHASE",val);
			break;
		case 501:
			flurryLogEvent("BuyItem","ICON_PURCHASE",val);
			break;
		case 502:
			flurryLogEvent("BuyItem","CHAT_PURCHASE",val);
			break;
		case 503:
			flurryLogEvent("BuyItem","COIN_PURCHASE",val);
			break;
		case 504:
			flurryLogEvent("BuyItem","GEM_PURCHASE",val);
			break;
		}
	}
	
	void FlurryLogEvent_CueBox(int type, int val)
	{
		switch(type){
		case 400:
			flurryLogEvent("CueBox","CUE_BOX_OPEN",val);
			break;
		case 401:
			flurryLogEvent("CueBox","CUE_BOX_PURCHASE",val);
			break;
		case 402:
			flurryLogEvent("CueBox","CUE_BOX_OBTAIN",val);
			break;
		}
	}
	
	void FlurryLogEvent_Cue(int type, int val)
	{
		switch(type){
		case 300:
			flurryLogEvent("Cue","CUE_PURCHASE",val);
			break;
		case 301:
			flurryLogEvent("Cue","CUE_CHARGE_TIMES",val);
			break;
		case 302:
			flurryLogEvent("Cue","CUE_COLLECT",val);
			break;
		}
	}
	
	void FlurryLogEvent_Level(int type, int val)
	{
		switch(type){
		case 200:
			flurryLogEvent("Level","USER_LEVEL",val);
			break;
		}
	}
	
	void FlurryLogEvent_Rank(int type, int val)
	{
		switch(type){
		case 100:
			flurryLogEvent("Rank","CLICK",val);
			break;
		case 101:
			flurryLogEvent("Rank","REWARD",GetRewardType(val));
			break;
		}
	}
	
	void FlurryLogEvent_Mode(int type, int val)
	{
		// The 8-ball and 9-ball result, match-player and match-time codes share one formatter
		// each, so a change to a helper affects both modes.
		switch(type){
		case 0:
			flurryLogEvent("Mode","8BALL_1V1_START",val);
			break;
		case 1:
			flurryLogEvent("Mode","8BALL_1V1_FINISH",val);
			break;
		case 2:
		{
			flurryLogEvent("Mode","8BALL_1V1_RESULT",GetResultType(val));
		}
			break;
		case 3:
			flurryLogEvent("Mode","8BALL_1V1_MATCH",GetMatchPlayerType(val));
			break;
		case 4:
			flurryLogEvent("Mode","8BALL_1V1_MATCH_TIME",GetMatchTime(val));
			break;
		case 5:
			flurryLogEvent("Mode","8BALL_TOUR_START",val);
			break;
		case 6:
			// The tour finish value is split at its last digit by Get8BallTourFinish.
			flurryLogEvent("Mode","8BALL_TOUR_FINISH",Get8BallTourFinish(val));
			break;
		case 7:
			flurryLogEvent("Mode","8BALL_TOUR_MATCH",val);
			break;
		case 8:
			flurryLogEvent("Mode","8BALL_TOUR_MATCH_TIME",GetMatchTime(val));
			break;
		case 9:
			flurryLogEvent("Mode","8BALL_OFF_1V1",val);
			break;
		case 10:
			flurryLogEvent("Mode","8BALL_OFF_1VC",val);
			break;
		case 11:
			flurryLogEvent("Mode","9BALL_1V1_START",val);
			break;
		case 12:
			flurryLogEvent("Mode","9BALL_1V1_FINISH",val);
			break;
		case 13:
			
			flurryLogEvent("Mode","9BALL_1V1_RESULT",GetResultType(val));		
			break;
		case 14:
			flurryLogEvent("Mode","9BALL_1V1_MATCH",GetMatchPlayerType(val));
			break;
		case 15:
			flurryLogEvent("Mode","9BALL_1V1_MATCH_TIME",GetMatchTime(val));
			break;
		case 16:
			flurryLogEvent("Mode","9BALL_OFF_1V1",val);
			break;
		case 17:
			flurryLogEvent("Mode","9BALL_OFF_1VC",val);
			break;
		}
	}
	
	String GetResult(int type)
	{
		// The value packs three fields: the mode id in the digits above 10000, a time in the next
		// three digits and a result in the last digit. 20153 gives gameid 2, time 15 and r 3,
		// logged as "modeid_2_time_15_r_3".
		int gameid = type/10000;
		// tt keeps only four digits and the last is the result, so the time field can hold at most
		// 999.
		int tt = type%10000;
		int time = tt/10;
		int r = tt%10%10;
		return "modeid_"+gameid+"_time_"+time+"_r_"+r;
	}
	
	String GetResult_NoTime(int type)
	{
		// Same decoding as GetResult with the time field left out, so 20153 gives "modeid_2_r_3".
		int gameid = type/10000;
		int tt = type%10000;
		int r = tt%10%10;
		return "modeid_"+gameid+"_r_"+r;
	}
	
	String GetAchType(int val)
	{//分别对应task id achid
		// Splits at the last digit: 123 gives "12-3", and a one-digit value 7 gives "0-7".
		return val/10 +"-" +val%10;
	}
	
	String GetRewardType(int val)
	{//分别区间，league <100，world 2000-2999，region 10*(1000+region)+rank
		// Ranges are checked in order: below 100 is league, below 3000 is world, and the rest is
		// region. 57 gives "leauge_5_rank_7", 2015 gives "world_rank_15", and 10053 gives region
		// 1005 - 1000 = 5 with rank 3, so "region_5_rank_3". League and region ranks keep one
		// digit.
		if(val<100)
			return "leauge_"+val/10+"_rank_"+val%10;
		if(val<3000)
			return"world_rank_"+(val-2000);
		return "region_"+(val/10-1000)+"_rank_"+val%10;
	}
	
	String GetMatchTime(int time)
	{//时间单位为5
		// Rounds down to a multiple of 5 and adds one step, giving the bucket's upper bound. 12
		// gives (2+1)*5, so "<15". An exact 10 also gives "<15", and 0 gives "<5".
		return "<"+(time/5+1)*5;
	}
	
	String Get8BallTourFinish(int rank)
	{
		// The last digit becomes the part after the dash, e.g. 32 gives "3-2".
		return rank/10+"-"+rank%10;
	}
	
	String GetMatchPlayerType(int id)//id=0为AI
	{
		// Only 0 means an AI opponent, and every other id, negative included, is reported as
		// people.
		if(id==0) return "ai";
		else return "people";
	}
	
	String GetResultType(int type)
	{
		// Only 0 is a loss, and any other value, negative included, is logged as win.
		if(type==0) return "lose";
		return "win";
	}
}
