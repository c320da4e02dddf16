/*
 * Declares separate x and y evaluators, each taking four coordinate values.
 */
package com.evnevex.musicalbum;

public interface BezierFunction {

    double bezierX(double cX, double dX, double bX, double aX);

    double bezierY(double cY, double dY, double bY, double aY);

}
