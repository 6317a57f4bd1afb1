package com.ralrobex.function.appmanager.view;

import cleanmaster.cleanupspeedup.R;

/**
 * <br>类描述:根据index获得对应资源
 */
public enum ZToastEnum {

	// 公共 10000-10099
	ZTOAST_COMMON_INSUFFICIENT_STORAGE(10000, R.string.common_insufficient_storate), //存储空间不足
	ZTOAST_COMMON_NO_SDCARD(10001, R.string.common_no_sdcard), 		                  //无sdcard
	ZTOAST_COMMON_ERROR_IN_CONNECTION(10002, R.string.error_in_connection), 		  //无网络链接
	// 应用管理10100-10199
	// 点击停用
	ZTOAST_APPMANAGER_TAP_TO_DISABLE(10101, R.string.app_manager_tap_to_disable), 
	// 点击启用
	ZTOAST_APPMANAGER_TAP_TO_ENABLE(10102, R.string.app_manager_tap_to_enable), 
	// 请先选择应用
	ZTOAST_APPMANAGER_SELECT_APP_FIRST(10103, R.string.app_manager_select_app_first), 

	// 主页面 10200-10299
	// 再按一次退出
	ZTOAST_MAIN_TIP_EXIT(10201, R.string.tip_press_again_to_exit), 		
	// root10300-10399
	// 操作失败
	ZTOAST_ROOT_TIP_FAILED(10301, R.string.fail_to_Operation), 
	// 语言差异化10400-10499
	// 下载语言包失败
	ZTOAST_TIP_DOWNLOAD_LANGUAGE_FAILED(10401, R.string.fail_to_download_the_language), 
	/**
	 * This semicolon ends the constant list. Add new constants above it, inside their group's
	 * five-digit range.
	 */
	;

	/**
	 * 五位索引码
	 */
	private int index;
	/**
	 * 显示提示语的ID
	 */
	private int wordsResId;

	/**
	 * 构造
	 * 
	 * @param index
	 *            int
	 * @param wordsResId
	 *            int
	 */
	ZToastEnum(int index, int wordsResId) {
		this.index = index;
		this.wordsResId = wordsResId;
	}

	/**
	 * 获得索引ID
	 * 
	 * @return int
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 获得提示语ID
	 * 
	 * @return int
	 */
	public int getWords() {
		return wordsResId;
	}

	/**
	 * Linear scan over all constants; the first one whose index matches wins, so indexes must stay
	 * unique. Returns -1 when nothing matches, so callers must check for -1 before using the
	 * result as a string resource id.
	 */
	public static int getWordsByIndex(int index) {
		for (ZToastEnum toast : ZToastEnum.values()) {
			if (toast.getIndex() == index) {
				return toast.getWords();
			}
		}
		// 没有找到匹配的index时返回-1
		return -1;
	}
}
