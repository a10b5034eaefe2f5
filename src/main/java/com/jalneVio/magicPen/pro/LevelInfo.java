package com.jalneVio.magicPen.pro;

/**
 * Plain public fields. A new instance holds 0, 0 and false until they are set.
 */
public class LevelInfo
{
        public int minShapes;
        public int level;
        public boolean complete;

        public LevelInfo()
        {
        }
}
