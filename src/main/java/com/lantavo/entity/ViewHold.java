/*
 * Caches child views per parent in a SparseArray kept as the parent's tag, so later lookups of an
 * id skip findViewById.
 */
package com.lantavo.entity;

import android.util.SparseArray;
import android.view.View;

public class ViewHold {

    public static  <T extends View> T getView(View view,int viewId){   //View.findViewById  通过setTag  和 getTag 就节省了findViewById的时间，SparseArray 可以根据key取出value
        // The tag must be unset or a SparseArray; any other tag object makes this cast throw.
        SparseArray sparseArray=(SparseArray) view.getTag();
        if(sparseArray==null){
           sparseArray=new SparseArray<>();
           view.setTag(sparseArray);
        }
        View childRiew=(View)sparseArray.get(viewId);
        if(childRiew==null) {
         childRiew=view.findViewById(viewId);
         sparseArray.put(viewId,childRiew);

        }
        // Unchecked cast: asking for the wrong T fails only where the caller uses the result.
        return (T)childRiew;
    }
}
