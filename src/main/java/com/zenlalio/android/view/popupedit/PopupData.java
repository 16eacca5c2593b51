/*
 * Mutable pair of a button's display text and its info string, held in PopupButtonGroupLayout's
 * list and read by its grid adapter when binding each button.
 */
package com.zenlalio.android.view.popupedit;

/**
 * 显示PopButton的具体信息。本类作为mGridView的数据来源
 * 
 */
public class PopupData {
    private String mStrText;
    private String mStrInfor;
    
    public PopupData(String mStrText, String mStrInfor) {
        super();
        this.mStrText = mStrText;
        this.mStrInfor = mStrInfor;
    }

    public String getInfor() {
        return mStrInfor;
    }

    public String getText() {
        return mStrText;
    }

    public void setInfor(String mStrInfor) {
        this.mStrInfor = mStrInfor;
    }

    public void setText(String mStrText) {
        this.mStrText = mStrText;
    }
}
