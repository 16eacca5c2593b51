/*
 * Holds one serializable detail record: an id, a name, a content string with its content type, a
 * record type, and hidden and default flags. colone builds an independent copy field by field.
 * equals and hashCode use all seven fields, while isEquals matches only on id, record type and
 * content. toString shows just the name.
 */
package com.zenlalio.android.contacts.recipients.beans;

import java.io.Serializable;

public class CPRecipientsDetail implements Serializable
{
    private static final long serialVersionUID = -9126327203433050333L;
    
    protected String content;
    
    protected int contentType;
    
    protected boolean defaultContent;
    
    protected boolean hidden;
    
    protected long id;
    
    protected String name;
    
    protected int recordType;
    
    /**
     * Strings start as "" rather than null, so a fresh instance can call isEquals and toString
     * without a null check.
     */
    public CPRecipientsDetail()
    {
        this.id = 0;
        this.name = "";
        this.content = "";
        this.hidden = false;
        this.defaultContent = false;
        this.contentType = 0;
        this.recordType = 0;
    }
    
    /**
     * Primitives are copied directly and the two strings are rebuilt with new String. A null name
     * or content is skipped and stays at the constructor's "" default, so the copy then holds ""
     * where the source held null, and equals between them returns false.
     */
    public CPRecipientsDetail colone()
    {
        CPRecipientsDetail _Detal = new CPRecipientsDetail();
        _Detal.setId(this.id);
        _Detal.setDefaultContent(this.defaultContent);
        _Detal.setContentType(this.contentType);
        _Detal.setRecordType(this.recordType);
        _Detal.setHidden(this.hidden);
        if (this.name != null)
            _Detal.setName(new String(this.name));
        if (this.content != null)
            _Detal.setContent(new String(this.content));
        return _Detal;
    }
    
    /**
     * The getClass comparison means a subclass instance never equals a plain CPRecipientsDetail.
     * Strings are compared null-safely: two null contents match, but null and "" do not.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CPRecipientsDetail other = (CPRecipientsDetail)obj;
        if (content == null)
        {
            if (other.content != null)
                return false;
        }
        else if (!content.equals(other.content))
            return false;
        if (contentType != other.contentType)
            return false;
        if (defaultContent != other.defaultContent)
            return false;
        if (hidden != other.hidden)
            return false;
        if (id != other.id)
            return false;
        if (name == null)
        {
            if (other.name != null)
                return false;
        }
        else if (!name.equals(other.name))
            return false;
        if (recordType != other.recordType)
            return false;
        return true;
    }
    
    public String getContent()
    {
        return content;
    }
    
    public int getContentType()
    {
        return contentType;
    }
    
    public long getId()
    {
        return id;
    }
    
    public String getName()
    {
        return name;
    }
    
    public int getRecordType()
    {
        return recordType;
    }
    
    /**
     * Uses the same seven fields as equals, so equal objects hash alike. Booleans contribute 1231
     * or 1237, and the long id is folded by XOR of its high and low halves; for example, id = 1L
     * << 32 contributes 1.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((content == null) ? 0 : content.hashCode());
        result = prime * result + contentType;
        result = prime * result + (defaultContent ? 1231 : 1237);
        result = prime * result + (hidden ? 1231 : 1237);
        result = prime * result + (int)(id ^ (id >>> 32));
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + recordType;
        return result;
    }
    
    public boolean isDefaultContent()
    {
        return defaultContent;
    }
    
    /**
     * A looser match than equals, ignoring name, content type and both flags. this.content must be
     * non-null or the call throws; a null content on e just returns false.
     */
    public boolean isEquals(CPRecipientsDetail e)
    {
        if (this.id != e.getId())
            return false;
        if (this.recordType != e.getRecordType())
            return false;
        if (!this.content.equals(e.getContent()))
            return false;
        return true;
    }
    
    public boolean isHidden()
    {
        return hidden;
    }
    
    public void setContent(String content)
    {
        this.content = content;
    }
    
    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }
    
    public void setDefaultContent(boolean defaultContent)
    {
        this.defaultContent = defaultContent;
    }
    
    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }
    
    public void setId(long id)
    {
        this.id = id;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setRecordType(int recordType)
    {
        this.recordType = recordType;
    }
    
    /**
     * An empty name yields an empty string, not "No Name", since only null is replaced.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        
        if (name != null)
        {
            sb.append(name);
        }
        else
        {
            sb.append("No Name");
        }
        return sb.toString();
    }
}
