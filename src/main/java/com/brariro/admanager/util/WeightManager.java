/*
 * Chooses between two ad sources with a weighted random draw and logs which one won along with the
 * number drawn.
 */
package com.brariro.admanager.util;

import java.util.Random;

public class WeightManager {

    public static boolean getAdtype(int weight){
        Random random = new Random();
        // The draw falls in 0 to 99. A weight of 70 gives true for 70 of the 100 values; a weight
        // of 0 or less never does, and 100 or more always does.
        int number= random.nextInt(100);
        /*权重随机*/
        if (number<weight){
            System.out.println( "腾讯广告      "+number       );
            /*腾讯广告*/
            return true;
        }else{
            System.out.println( "穿山甲广告      "+number           );
            /*穿山甲广告*/
           return false;
        }
   
    }
    public static void main(String[] args) {
        // Ten draws at weight 70, printed to standard output to show the split.
        for (int i = 0; i <10; i++) {

            getAdtype(70);
        }

    }

}
