package com.zaltero.mobile.scannedking.sort;

import com.zaltero.mobile.scannedking.mvp.entity.TaggedValue;

import java.util.Comparator;

public class IndexKeyComparator implements Comparator<TaggedValue<String>> {
    // "#" sorts before all other tags, "@" after them
    @Override
    public int compare(TaggedValue<String> lhs, TaggedValue<String> rhs) {
        // The "@" and "#" checks run before the plain tag comparison, so those tags override
        // ordinary ordering. When both sides carry the same tag, the result is 0.
        if(lhs.getTag().equals(rhs.getTag())){
            return 0;
        }else if(lhs.getTag().equals("@") || rhs.getTag().equals("#")){
            return 1;
        }else if(lhs.getTag().equals("#") || rhs.getTag().equals("@")){
            return -1;
        }else{
            return lhs.getTag().compareTo(rhs.getTag());
        }
    }
}
