/*
 * Splits a list into consecutive chunks of a fixed size, keeping element order.
 */
package com.dorvarex.nes.emulator.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    /**
     * 将一个大数据拆分成多个小数据
     * @param des
     * 数据本身
     * @param listSize
     * 每个小数据的分割大小,例如listSize=5，则最后分割好的数据中，每个小数据的数据量是5，当总数据无法被listSize整除时，最后一个小数据会小于该值
     * @return
     * 返回拆分好的数据
     */
    public static List<List<Object>> partition(List<?> des,int listSize){
        List<List<Object>> res= new ArrayList<>();
        // Null or empty input, or a size below 1, gives an empty result.
        if(des!=null&&des.size()>0){
           if(listSize>0){
               boolean f=true;
               int i=0;
               // E.g. 12 items with listSize 5: pass 0 takes indexes 0 to 4, pass 1 takes 5 to 9,
               // pass 2 takes 10 and 11, and pass 3 finds nothing and stops, giving sizes 5, 5 and
               // 2.
               while(f){
                   List<Object> temp=new ArrayList<>();
                   for(int j=0;j<listSize;j++){
                       if(i*listSize+j<des.size()){
                           temp.add(des.get(i*listSize+j));
                       }
                       else break;
                   }
                   if(temp.size()>0){
                       res.add(temp);
                   }
                   else break;
                   i++;
               }
           }
        }
        return res;
    }

}
