/*
 * Geometry helpers for point lists and for joined Box2D bodies. simplify returns the convex hull
 * corners of a point set through the gift-wrapping in scan. removeRedundantPoints thins a stroke
 * by dropping points that are too close together or lie on a nearly straight run. isLeft, a
 * cross-product sign test, drives both scan and isInside, and setGroup spreads a group number to
 * every body reachable from one body through the world's joints.
 */
package com.jalneVio.magicPen.pro;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class PolygonHelper
{
        /**
         * Points at most this far apart, in the points' own units, count as one in
         * removeRedundantPoints.
         */
        private static int DISTANCE_THRESHOLD = 5;

        /**
         * Bends of this many degrees or more count as straight, and their middle point is dropped.
         */
        private static int ANGLE_THRESHOLD = 150;

        public static ArrayList<Vector2> simplify(ArrayList<Vector2> movingPoints)
        {
                PolygonHelper scanner = new PolygonHelper();
                return scanner.scan(movingPoints);
        }


        /**
         * Gift-wrapping: starting from the leftmost point (the one with the smallest y among
         * those with the smallest x, so a corner), it repeatedly takes a point with no
         * other point on its left per isLeft, nor on its line further on, until it gets back to
         * the start, so only corners are kept. Fewer than two points give an empty list, and
         * points on one line give its two ends. If no next point is found, the chain so far is
         * returned.
         */
        public ArrayList<Vector2> scan(ArrayList<Vector2> movingPoints)
        {
                ArrayList<Vector2> S = new ArrayList<Vector2>();
                if (movingPoints.size() > 1)
                {
                        Vector2 P0 = leftMost(movingPoints);

                        Vector2 P = P0;
                        S.add(P);

                        do
                        {
                                boolean findNewLeft = false;
                                for (int i = 0; i < movingPoints.size(); i++)
                                {
                                        Vector2 Q = movingPoints.get(i);
                                        if (Q.equals(P)) continue;

                                        // Points already on the chain are skipped, but P0 stays a
                                        // candidate so the chain can close on it.
                                        if (S.contains(Q) && !Q.equals(P0)) continue;

                                        boolean hasLeftPoint = false;
                                        for (int j = 0; j < movingPoints.size(); j++)
                                        {
                                                Vector2 R = movingPoints.get(j);

                                                if (R.equals(Q) || R.equals(P)) continue;

                                                // A point on the line P→Q beyond Q rules Q out as a left
                                                // point does, so points in the middle of an edge are not kept.
                                                if (isLeft(P, Q, R) || (!isLeft(P, R, Q)
                                                                && (Q.x - P.x) * (R.x - Q.x) + (Q.y - P.y) * (R.y - Q.y) > 0))
                                                {
                                                        hasLeftPoint = true;
                                                        break;
                                                }
                                        }

                                        if (!hasLeftPoint)
                                        {
                                                if (!Q.equals(P0))
                                                {
                                                        S.add(Q);
                                                        // The loop over i goes on with this new P, so one
                                                        // pass may add several corners, with later
                                                        // candidates tested from the newest corner.
                                                        P = Q;
                                                        findNewLeft = true;
                                                }
                                                else
                                                        return S;
                                        }
                                }

                                if (!findNewLeft)
                                {
                                        break;
                                }

                        } while (true);
                }


                return S;
        }

        public double distance(Vector2 P1, Vector2 P2)
        {
                return Math.sqrt(Math.pow(P1.x - P2.x, 2) + Math.pow(P1.y - P2.y, 2));
        }


        /**
         * Gives the angle in degrees, 0 to 180, at common between the rays to P1 and P2, from the
         * arccosine of their dot product over the given lengths. With common (0, 0), P1 (10, 0)
         * and P2 (0, 10) the dot product is 0 and the result is 90. The lengths must be non-zero
         * and match the rays.
         */
        public double getAngle(Vector2 common, Vector2 P1, Vector2 P2, double disP1P2, double disP2P3)
        {
                if (!common.equals(P1) && !common.equals(P2) && P1.equals(P2))
                {
                }

                Vector2 P1P2 = new Vector2(-common.x + P1.x, -common.y + P1.y);
                Vector2 P3P2 = new Vector2(-common.x + P2.x, -common.y + P2.y);

                double angle;

                angle = Math.acos((P1P2.x * P3P2.x + P1P2.y * P3P2.y) / (disP1P2 * disP2P3));

                angle = Math.toDegrees(angle);

                return angle;
        }


        /**
         * Tests the sign of the cross product of P1 - P0 and P - P0, with negative meaning true.
         * With P0 (0, 0) and P1 (1, 0), P (0, -1) gives -1 and true, P (0, 1) gives 1 and false,
         * and a point on the line gives 0 and false.
         */
        public static boolean isLeft(Vector2 P0, Vector2 P1, Vector2 P)
        {
                return ((P1.x - P0.x) * (P.y - P0.y) - (P1.y - P0.y) * (P.x - P0.x)) < 0;
        }


        /**
         * True only when P lies on no edge's isLeft side, closing edge included, so points on an
         * edge count as inside. This matches the interior of a convex polygon whose interior lies
         * on the non-left side of every edge, and fewer than three vertices always give false.
         */
        public boolean isInside(Vector2 P, Vector2[] polygon)
        {
                // V0-->V1--> ....Vn1-->Vn-->V0
                boolean inside = false;
                if (polygon.length < 3) return inside;

                Vector2 begin = polygon[0];
                Vector2 end = null;

                for (int i = 1; i < polygon.length; ++i)
                {
                        end = polygon[i];

                        if (isLeft(begin, end, P))
                        {
                                return inside;
                        }
                        
                        begin = end;
                }

                if (!isLeft(end, polygon[0], P)) inside = true;

                return inside;
        }


        /**
         * Smallest x wins, and on ties the smallest y, so the point is a corner of the hull. Needs
         * a non-empty list.
         */
        public Vector2 leftMost(ArrayList<Vector2> movingPoints)
        {
                Vector2 P0 = movingPoints.get(0);

                for (Vector2 P : movingPoints)
                {
                        if (P.x < P0.x || (P.x == P0.x && P.y < P0.y))
                        {
                                P0 = P;
                        }
                }

                return P0;
        }



        /**
         * Walks the stroke keeping P1 as the last kept point, P2 as the candidate and P3 as the
         * next point. The first and last points are always kept, and lists of two or fewer come
         * back unchanged.
         */
        public Vector2[] removeRedundantPoints(ArrayList<Vector2> movingPoints)
        {
                if (movingPoints.size() <= 2) return movingPoints.toArray(new Vector2[movingPoints.size()]);

                ArrayList<Vector2> S = new ArrayList<Vector2>();

                Vector2 P1 = movingPoints.get(0);
                Vector2 P2 = movingPoints.get(1);
                Vector2 P3 = null;

                S.add(P1);


                for (int i = 2; i < movingPoints.size(); i++)
                {
                        P3 = movingPoints.get(i);

                        double disP1P2 = distance(P1, P2);
                        // A candidate too close to the last kept point is dropped, and the next
                        // point becomes the candidate.
                        if (disP1P2 <= DISTANCE_THRESHOLD)
                        {
                                P2 = P3;
                                continue;
                        }

                        double disP2P3 = distance(P2, P3);
                        // Here P3 is too close to the candidate and is skipped, leaving P2 to be
                        // tested against a later point.
                        if (disP2P3 <= DISTANCE_THRESHOLD)
                        {
                                continue;
                        }


                        double angle = getAngle(P2, P1, P3, disP1P2, disP2P3);

                        // A sharp enough bend keeps P2. P1 (0, 0), P2 (10, 0), P3 (10, 10) gives
                        // 90° and P2 stays, while P3 (20, 1) gives about 174° and P2 is dropped.
                        if (Math.abs(angle) < ANGLE_THRESHOLD)
                        {
                               S. add(P2);
    
                               P1 = P2;
                               P2 = P3;
                        } else
                        {
                               P2 = P3;
                        }
                }


                // After the loop P3 holds the last input point, whichever branch ran.
                S.add(P3);

                return S.toArray(new Vector2[S.size()]);
        }


    /**
     * Breadth-first walk from itemBody over the world's joints. Each body taken from the queue
     * gets the group, then every joint is scanned for attached bodies that are neither queued nor
     * done. Every body reached must carry BodyData as its user data.
     */
    public static void setGroup(PhysicsWorld world, Body itemBody, int group)
    {
        Queue<Body> queue = new LinkedList<Body>();
        Queue<Body> done = new LinkedList<Body>();
        queue.add(itemBody);

        while (!queue.isEmpty())
        {
            Body body = queue.poll();
            setGroup(body, group);
            done.add(body);

            Iterator<Joint> jointsIt = world.getJoints();
            while (jointsIt.hasNext())
            {
                Joint joint = jointsIt.next();

                Body connectedBody = null;
                if (joint.getBodyA() == body)
                {
                    connectedBody = joint.getBodyB();
                }
                if (joint.getBodyB() == body)
                {
                    connectedBody = joint.getBodyA();
                }

                if (connectedBody != null && !queue.contains(connectedBody) && !done.contains(connectedBody))
                {
                    queue.add(connectedBody);
                }
            }
        }
    }

    public static void setGroup(Body body, int group)
    {
        // Bodies in group 0 stay in 0; only a non-zero group is replaced.
        BodyData bodyData = (BodyData) body.getUserData();
        if (bodyData.group != 0)
            bodyData.group = group;
    }
}
