/*
 * Orders files by last-modified time, oldest first. ImageFileCache.trimCache relies on this to
 * treat the front of a sorted array as the least recently used entries.
 */
package com.zenlalio.android.CoolThemeShop.util;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator
{   
    public int compareLastModified(File a, File b)
            {
                if (a.lastModified() > b.lastModified())
                    {
                        return 1;
                    }
                else if (a.lastModified() == b.lastModified())                                                                                
                    {
                        return 0;
                    }
                else
                    {
                        return -1;
                    }
            }
    
    @Override
    public int compare(Object o1, Object o2) 
    {
        // Elements must be File instances; anything else fails with a ClassCastException.
        return compareLastModified((File) o1, (File)o2);
    }
}
