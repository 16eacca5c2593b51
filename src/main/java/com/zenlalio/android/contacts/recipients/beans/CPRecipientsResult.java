/*
 * Carries a list of detail records together with a selection type and a maximum selection count,
 * which default to 0 and 500.
 */
package com.zenlalio.android.contacts.recipients.beans;

import java.io.Serializable;
import java.util.List;

public class CPRecipientsResult implements Serializable
{
    private static final long serialVersionUID = 2232082048706295516L;
    /**
     * Null until setRecipientsList is called; the list is stored and returned by reference.
     */
    protected List<CPRecipientsDetail> mRecipientsList;
    protected int mnMaxSelCount;
    protected int nSelectType;
    
    public CPRecipientsResult()
    {
        nSelectType = 0;
        mnMaxSelCount = 500;
    }
    
    public int getMaxSelCount()
    {
        return mnMaxSelCount;
    }
    
    public List<CPRecipientsDetail> getRecipientsList()
    {
        return mRecipientsList;
    }
    
    public int getSelectType()
    {
        return nSelectType;
    }
    
    /**
     * No range check is applied, so zero or negative values are stored as given.
     */
    public void setMaxSelCount(int nCount)
    {
        mnMaxSelCount = nCount;
    }
    
    public void setRecipientsList(List<CPRecipientsDetail> recipientsList)
    {
        this.mRecipientsList = recipientsList;
    }
    
    public void setSelectType(int nType)
    {
        nSelectType = nType;
    }
}
