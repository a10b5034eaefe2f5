/*
 * Per-body user data: the attached shape, its links, and a collision group that defaults to 0, a
 * value PolygonHelper.setGroup leaves unchanged.
 */
package com.jalneVio.magicPen.pro;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.IShape;

public class BodyData
{
        public BodyData()
        {
                links = new ArrayList<Link>();
                group = 0;
        }

        public BodyData(int group)
        {
                links = new ArrayList<Link>();
                this.group = group;
        }

        public IShape shape;

        public ArrayList<Link> links;

        public int group;
}
