/*
 * Holds the settings for entering one module: user ID, module name, resource directory,
 * preferences suffix and fixed folder paths. saveCurrentConfig writes all of them through
 * SharedPreferencesUtil. The static mdesc table pairs each module name with its database key, and
 * getModuleDesc finds that key for the save. The static isFirst flag is shared with
 * DataBaseUtil.getCache.
 */
package com.zalrino.sunnytask.config;

import android.content.Context;

import com.zalrino.sunnytask.utils.SharedPreferencesUtil;

public class EnterConfig {
	String user_id="";
	/**
	 * DataBaseUtil.getCache reads this flag and clears it the first time it wipes the cache table.
	 */
	public static boolean isFirst = true;
	public static String MODULE1="EndAssign";
	public static String MODULE2="_53Assignment";
	public static String MODULE1_DB="SyscLearningEndAssign";
	public static String MODULE2_DB="SyscLearning_53Assignment";
	public static ModuleDesc[] mdesc=new ModuleDesc[]{
			new ModuleDesc(MODULE1, MODULE1_DB),
			new ModuleDesc(MODULE2, MODULE2_DB)
	};
	String enterModuleName=MODULE1;
	String PreferencesSuffix="";
	String resourDir;
	/**
	 * Linear search with exact, case-sensitive equals; returns null when no entry has that name.
	 */
	public  static ModuleDesc getModuleDesc(String modulename){
		for (int i = 0; i < mdesc.length; i++) {
			if (mdesc[i].name.equals(modulename))
				return mdesc[i];
		}
		return null;
	}

	public String ROOT_DIR = "SunnyTask";
	public String MAIN_FOLDER_URL = "/zalriNo_sunnytask/QuestionFiles/";
	public String IMG_FOLDER = "/Img/";
	public String MP3_FOLDER = "/Mp3/";
	
	/**
	 * 初始化共享参数配置类
	 * @param context
	 * @param enterModule
	 */
	public EnterConfig( Context context, String user_id,String enterModule,String resourDir,String preferencesSuffix ){
		// Preferences are set up under a name built from the module, e.g. "EndAssign" gives
		// "EndAssign_endassign_".
		SharedPreferencesUtil.initPreferences( context, enterModule+"_endassign_" );
		this.user_id = user_id;
		this.enterModuleName=enterModule;
		this.resourDir=resourDir;
		PreferencesSuffix=preferencesSuffix;
	}

	public void saveCurrentConfig(){
		SharedPreferencesUtil.saveUserID(user_id);
		SharedPreferencesUtil.saveCurrentEnterModuleName(enterModuleName);
		SharedPreferencesUtil.saveCurrentPreferencesSuffix(PreferencesSuffix);
		SharedPreferencesUtil.saveCurrentROOT_DIR( ROOT_DIR );
		SharedPreferencesUtil.saveCurrentMAIN_FOLDER_URL( MAIN_FOLDER_URL );
		SharedPreferencesUtil.saveCurrentIMG_FOLDER( IMG_FOLDER );
		SharedPreferencesUtil.saveCurrentMP3_FOLDER( MP3_FOLDER );
		// The key is read from the mdesc entry whose name matches, so enterModuleName must be one
		// of the names registered in mdesc.
		SharedPreferencesUtil.saveCurrentDbKey(getModuleDesc(enterModuleName).dbKey);
		SharedPreferencesUtil.savaResRoot(resourDir);
	}
	public static class ModuleDesc{
		public String name ;
		public String dbKey ;
		public ModuleDesc(String name,String dbKey){
			this.name=name;
			this.dbKey=dbKey;
		}
	}
}
