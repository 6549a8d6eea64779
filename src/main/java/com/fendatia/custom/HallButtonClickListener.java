package com.fendatia.custom;

/** 大厅按钮点击监听，与 ButtonClickListener 相同 */
public class HallButtonClickListener extends ButtonClickListener {
}
