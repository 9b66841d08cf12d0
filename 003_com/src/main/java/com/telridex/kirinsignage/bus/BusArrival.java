/*
 * Mutable holder of six values (four strings, a float and an int), each reached only through its
 * own getter and setter. Nothing is validated, defaulted or derived, so fields never set stay null
 * or zero.
 */
package com.telridex.kirinsignage.bus;

public class BusArrival {
    private String lid;
    private String ln;
    private String car;
    private float p;
    private String t;
    private int d;

    public String getCar() {
        return car;
    }

    public int getD() {
        return d;
    }

    public String getLid() {
        return lid;
    }

    public String getLn() {
        return ln;
    }

    public float getP() {
        return p;
    }

    public String getT() {
        return t;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public void setD(int d) {
        this.d = d;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public void setP(float p) {
        this.p = p;
    }

    public void setT(String t) {
        this.t = t;
    }
}
