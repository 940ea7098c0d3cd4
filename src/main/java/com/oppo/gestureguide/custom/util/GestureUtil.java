/*
 * Derives fixed six-slot arrays of guide points from the first stroke of an Android Gesture, whose
 * points array holds interleaved x,y floats that are truncated here to int pixels. Each method
 * first fills every slot with (0,0). It returns that array unchanged when the gesture is null, has
 * no strokes, or its first stroke has fewer than two sampled points, so callers always get six
 * non-null Points. Slots 0 and 1 are the stroke's start and end, and several methods add points
 * taken from the stroke's bounding box. Later strokes are ignored.
 */
package com.oppo.gestureguide.custom.util;

import android.gesture.Gesture;
import android.gesture.GestureStroke;
import android.graphics.Point;

public class GestureUtil{
	/**
	 * Array length shared by every method; any slot a method does not fill stays at (0,0).
	 */
	private static final int POINT_COUNT = 6;
	/**0 -5左右上下四个点**/
    public static Point[] getCriclePoints(Gesture gesture){
    	Point[] points = new Point[POINT_COUNT];
    	for(int i = 0; i < POINT_COUNT;i++){
    		points[i] = new Point(0,0);
    	}
    	
    	if(gesture == null || gesture.getStrokesCount() <= 0){
    		return points;
    	}
    	GestureStroke mainStroke = gesture.getStrokes().get(0);
    	int pointCount = mainStroke.points.length;
    	
    	// points.length counts floats, not points, so 4 means at least two x,y pairs; the loop
    	// below walks pointCount/2 pairs.
    	if(pointCount >= 4){
    		points[0] = new Point((int)mainStroke.points[0],(int)mainStroke.points[1]);
    		points[1] = new Point((int)mainStroke.points[pointCount - 2],(int)mainStroke.points[pointCount - 1]);
    		
    		// Sentinels for the bounding-box scan; the first sampled pair replaces both large
    		// minimum values.
    		int minX = 100000000;
    		int maxX = 0;
    		int minY = 100000000;
    		int maxY = 0; 
    		for(int i = 0;i < pointCount/2; i++){
    			int x = (int)mainStroke.points[i*2];
    			int y = (int)mainStroke.points[i*2 + 1];
    			if(x < minX){
    				minX = x;
    			}
    			if(y < minY){
    				minY = y;
    			}
    			if(x > maxX){
    				maxX = x;
    			}
    			if(y > maxY){
    				maxY = y;
    			}
    		}
    		// Midpoints of the bounding-box edges: top, left, bottom, right. Example: pairs
    		// (10,20),(50,5),(90,30) give a box of x 10..90 and y 5..30, so top (50,5), left
    		// (10,17), bottom (50,30), right (90,17), with integer division dropping the half.
    		points[2] = new Point((minX+maxX)/2,minY);
    		points[3] = new Point(minX,(minY+maxY)/2);
    		points[4] = new Point((minX + maxX)/2,maxY);
    		points[5] = new Point(maxX,(minY+maxY)/2);
    	}
    	
    	return points;
    }
    /**0 -5顶部中点距离左右两点的中点的距离..**/
    public static Point[] getMPoints(Gesture gesture){
    	Point[] points = new Point[POINT_COUNT];
    	for(int i = 0; i < POINT_COUNT;i++){
    		points[i] = new Point(0,0);
    	}
    	
    	if(gesture == null || gesture.getStrokesCount() <= 0){
    		return points;
    	}
    	GestureStroke mainStroke = gesture.getStrokes().get(0);
    	int pointCount = mainStroke.points.length;
    	
    	if(pointCount >= 4){
    		points[0] = new Point((int)mainStroke.points[0],(int)mainStroke.points[1]);
    		points[1] = new Point((int)mainStroke.points[pointCount - 2],(int)mainStroke.points[pointCount - 1]);
    		// Slot 3 is the midpoint of the start and end points; slots 2 and 4 are placed
    		// relative to it.
    		points[3] = new Point((points[0].x+points[1].x)/2,(points[0].y+points[1].y)/2);
    		
    		int minX = 100000000;
    		int maxX = 0;
    		int minY = 100000000;
    		int maxY = 0; 
    		for(int i = 0;i < pointCount/2; i++){
    			int x = (int)mainStroke.points[i*2];
    			int y = (int)mainStroke.points[i*2 + 1];
    			if(x < minX){
    				minX = x;
    			}
    			if(y < minY){
    				minY = y;
    			}
    			if(x > maxX){
    				maxX = x;
    			}
    			if(y > maxY){
    				maxY = y;
    			}
    		}
    		// Slots 2 and 4 sit on the box's top edge (smallest y), with x halfway between the
    		// start and slot 3, and halfway between the end and slot 3. Example: start (0,100) and
    		// end (200,100) put slot 3 at (100,100), slot 2 at x 50 and slot 4 at x 150; slot 5
    		// stays (0,0).
    		points[2] = new Point((points[0].x + points[3].x)/2,minY);
    		points[4] = new Point((points[1].x + points[3].x)/2,minY);
    		
    	}
    	
    	return points;
    }
    
    /**0 -5底部中点距离左右两点的中点的距离..**/
    public static Point[] getWPoints(Gesture gesture){
    	Point[] points = new Point[POINT_COUNT];
    	for(int i = 0; i < POINT_COUNT;i++){
    		points[i] = new Point(0,0);
    	}
    	
    	if(gesture == null || gesture.getStrokesCount() <= 0){
    		return points;
    	}
    	GestureStroke mainStroke = gesture.getStrokes().get(0);
    	int pointCount = mainStroke.points.length;
    	
    	if(pointCount >= 4){
    		points[0] = new Point((int)mainStroke.points[0],(int)mainStroke.points[1]);
    		points[1] = new Point((int)mainStroke.points[pointCount - 2],(int)mainStroke.points[pointCount - 1]);
    		points[3] = new Point((points[0].x+points[1].x)/2,(points[0].y+points[1].y)/2);
    		
    		int minX = 100000000;
    		int maxX = 0;
    		int minY = 100000000;
    		int maxY = 0; 
    		for(int i = 0;i < pointCount/2; i++){
    			int x = (int)mainStroke.points[i*2];
    			int y = (int)mainStroke.points[i*2 + 1];
    			if(x < minX){
    				minX = x;
    			}
    			if(y < minY){
    				minY = y;
    			}
    			if(x > maxX){
    				maxX = x;
    			}
    			if(y > maxY){
    				maxY = y;
    			}
    		}
    		// Same x placement as getMPoints, but y is the box's bottom edge (largest y).
    		points[2] = new Point((points[0].x + points[3].x)/2,maxY);
    		points[4] = new Point((points[1].x + points[3].x)/2,maxY);
    	}
    	
    	return points;
    }
    
    /**获取单笔手势的起点和终点坐标**/
    public static Point[]  getSigleOnePoints(Gesture gesture){
    	Point[] points = new Point[POINT_COUNT];
    	for(int i = 0; i < POINT_COUNT;i++){
    		points[i] = new Point(0,0);
    	}
    	
    	if(gesture == null || gesture.getStrokesCount() <= 0){
    		return points;
    	}
    	GestureStroke mainStroke = gesture.getStrokes().get(0);
    	int pointCount = mainStroke.points.length;
    	
    	// Only slots 0 and 1 are filled; slots 2 to 5 stay (0,0).
    	if(pointCount >= 4){
    		points[0] = new Point((int)mainStroke.points[0],(int)mainStroke.points[1]);
    		points[1] = new Point((int)mainStroke.points[pointCount - 2],(int)mainStroke.points[pointCount - 1]);
    	}
    	
    	return points;
    }
    /**获取两笔手势各自的起点和终点坐标**/
    public static Point[]  getSigleDoublePoints(Gesture GestureOne, Gesture GestureTwo){
    	Point[] points = new Point[POINT_COUNT];
    	for(int i = 0; i < POINT_COUNT;i++){
    		points[i] = new Point(0,0);
    	}
    	
    	// Each gesture is handled on its own with no early return, so a null or empty first
    	// gesture still lets the second fill its slots; slots 4 and 5 are never set.
    	if(GestureOne == null || GestureOne.getStrokesCount() <= 0){
    		
    	}else{
    		GestureStroke mainStroke = GestureOne.getStrokes().get(0);
        	int pointCount = mainStroke.points.length;
    		if(pointCount >= 4){
        		points[0] = new Point((int)mainStroke.points[0],(int)mainStroke.points[1]);
        		points[1] = new Point((int)mainStroke.points[pointCount - 2],(int)mainStroke.points[pointCount - 1]);
        	} 
    	}
    	if(GestureTwo == null || GestureTwo.getStrokesCount() <= 0){
    		
    	}else{
    		GestureStroke mainStroke = GestureTwo.getStrokes().get(0);
        	int pointCount = mainStroke.points.length;
    		if(pointCount >= 4){
        		// Slot 2 takes float indexes 2 and 3, which is the second sampled pair of the
        		// second stroke, not its first pair; slot 3 is its last pair.
        		points[2] = new Point((int)mainStroke.points[2],(int)mainStroke.points[3]);
        		points[3] = new Point((int)mainStroke.points[pointCount - 2],(int)mainStroke.points[pointCount - 1]);
        	} 
    	}
    	
    	return points;
    }
    
    /**根据方向取箭头顶点: 1上 2左 3下 4右**/
    public static Point[] getArrorPoints(Gesture gesture, int direction){
    	Point[] points = new Point[POINT_COUNT];
    	for(int i = 0; i < POINT_COUNT;i++){
    		points[i] = new Point(0,0);
    	}
    	
    	if(gesture == null || gesture.getStrokesCount() <= 0){
    		return points;
    	}
    	GestureStroke mainStroke = gesture.getStrokes().get(0);
    	int pointCount = mainStroke.points.length;
    	
    	if(pointCount >= 4){
    		points[0] = new Point((int)mainStroke.points[0],(int)mainStroke.points[1]);
    		points[1] = new Point((int)mainStroke.points[pointCount - 2],(int)mainStroke.points[pointCount - 1]);
    		
    		int minX = 100000000;
    		int maxX = 0;
    		int minY = 100000000;
    		int maxY = 0; 
    		for(int i = 0;i < pointCount/2; i++){
    			int x = (int)mainStroke.points[i*2];
    			int y = (int)mainStroke.points[i*2 + 1];
    			if(x < minX){
    				minX = x;
    			}
    			if(y < minY){
    				minY = y;
    			}
    			if(x > maxX){
    				maxX = x;
    			}
    			if(y > maxY){
    				maxY = y;
    			}
    		}
    		
    		// Only slot 2 depends on direction; any value outside 1 to 4 leaves it at (0,0), while
    		// start and end are still filled.
    		switch(direction){
    		case 1:
    			points[2] = new Point((minX+maxX)/2,minY);
    			break;
    		case 2:
       			points[2] = new Point(minX,(minY+maxY)/2);
    			break;
    		case 3:
       			points[2] = new Point((minX + maxX)/2,maxY);
    			break;
    		case 4:
       			points[2] = new Point(maxX,(minY+maxY)/2);
    			break;
    		}
    	}
    	
    	return points;
    }
}
