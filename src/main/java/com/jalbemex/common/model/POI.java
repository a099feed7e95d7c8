/*
 * Serializable, cloneable point of interest with a name, an x/y position, a building, a floor, a
 * category, a style and a height value. Identity rests on poiNO together with buildId and floor,
 * the only fields equals and hashCode use. Points given no number take the next value from a
 * shared counter. fromJson builds a point from a JSON string, and toString writes the same keys
 * back out.
 */
package com.jalbemex.common.model;

import com.jalbemex.core.model.Location;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class POI implements Serializable,Cloneable {

    public String name ;
    public float x;
    public float y;
    public String buildId;
    public String categroyId;
    public String floor;
    public int poiNO ; // 根据poiNo 的值来确定是否是同一个poi点。
    /**
     * The seed is the hash of the current time in milliseconds as text, so numbering starts at an
     * arbitrary int. getAndIncrement is atomic, so concurrent callers get distinct numbers until
     * the int wraps past Integer.MAX_VALUE.
     */
    private static final AtomicInteger NEXT_NO = new AtomicInteger((System.currentTimeMillis()+"").hashCode()); // 没给编号的点依次取号
    public int style ;
    public float zTop=0f;

    public float getzTop() {
        return zTop;
    }

    public void setzTop(float zTop) {
        this.zTop = zTop;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public float getX() {
        return x;
    }
    public void setX(float x) {
        // Setters and constructors store absolute values, so -3.5 becomes 3.5; assigning the
        // public fields x and y directly skips this.
        this.x = Math.abs(x);
    }
    public float getY() {
        return y;
    }
    public void setY(float y) {
        this.y = Math.abs(y);
    }
    public String getBuildId() {
        return buildId;
    }
    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }
    public String getCategroyId() {
        return categroyId;
    }
    public void setCategroyId(String categroyId) {
        this.categroyId = categroyId;
    }
    public String getFloor() {
        return floor;
    }
    public void setFloor(String floor) {
        this.floor = floor;
    }

    public int getPoiNO() {
        return poiNO;
    }

    public void setPoiNO(int poiNO) {
        this.poiNO = poiNO;
    }

    public Location getLocation(){
        return new Location(x, y, floor, buildId);
    }

    public POI() {
        this.poiNO = NEXT_NO.getAndIncrement();
    }

    public POI(String buildId, String floor, int poiNO, String addr, float x, float y){
        this.name = addr;
        this.x = Math.abs(x);
        this.y = Math.abs(y);
        this.buildId = buildId;
        this.floor = floor;
        this.poiNO = poiNO ;
        this.style = 0 ;
    }

    public POI(String buildId, String floor, String addr, float x, float y){
        this.name = addr;
        this.x = Math.abs(x);
        this.y = Math.abs(y);
        this.buildId = buildId;
        this.floor = floor;
        this.poiNO = NEXT_NO.getAndIncrement() ;
    }

    public POI(String buildId, String floor,int poiNO, String addr,
               float x, float y, int style, String category){
        this.name = addr;
        this.x = Math.abs(x);
        this.y = Math.abs(y);
        this.buildId = buildId;
        this.categroyId = category;
        this.floor = floor;
        this.poiNO = poiNO ;
        this.style = style ;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof POI))
            return false;
        POI poi = (POI) o;
        if(poiNO != poi.poiNO) return false;
        // buildId and floor must be non-null on this object, or these equals calls throw
        // NullPointerException.
        if(!buildId.equals(poi.buildId)) return false;
        if(!floor.equals(poi.floor))return false;
        return true ;
    }

    @Override
    public int hashCode() {
        // Example: buildId "b" (hash 98), floor "1" (hash 49) and poiNO 5 give 31*98+49 = 3087,
        // then 31*3087+5 = 95702.
        int result = buildId.hashCode();
        result = 31 * result + floor.hashCode();
        result = 31 * result + poiNO;
        return result;
    }

    @Override
    public POI clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy that keeps poiNO, so the clone equals the original.
        return (POI) super.clone();
    }

    @Override
    public String toString(){
        // Keys match those fromJson reads; string values are not escaped, and a null field is
        // written as the quoted text null.
        return "{ " +
               " \"name\":\"" + name + "\"" +
               ", \"x\":" + x +
               ", \"y\":" + y +
               ", \"buildId\":\"" + buildId + "\"" +
               ", \"categroyId\":\"" + categroyId + "\"" +
               ", \"floor\":\"" + floor + "\"" +
               ", \"poiNO\":" + poiNO +
               ", \"style\":" + style +
               ", \"zTop\":" + zTop + '}';
    }

    public static POI fromJson(String jsonStr){
        POI lp = null;

        String name = "";
        String buildId;
        String floor;
        String categroyId = "";
        float x, y, zTop=0f;
        // A number is drawn before parsing, so each call uses one even when the JSON supplies
        // poiNO or parsing fails.
        int poiNO = NEXT_NO.getAndIncrement();
        int style = 0;
        try{
            JSONObject jobj = new JSONObject(jsonStr);
            // name, buildId, floor, x and y are required; poiNO, categroyId, style and zTop are
            // optional and keep the defaults above when absent.
            name = jobj.getString("name");
            buildId = jobj.getString("buildId");
            floor = jobj.getString("floor");
            x=(float)jobj.getDouble("x");
            y=(float)jobj.getDouble("y");
            if(jobj.has("poiNO"))
                poiNO = jobj.getInt("poiNO");
            if(jobj.has("categroyId"))
                categroyId = jobj.getString("categroyId");
            if(jobj.has("style"))
                style = jobj.getInt("style");
            if(jobj.has("zTop"))
                zTop = (float)jobj.getDouble("zTop");
            lp = new POI(buildId, floor, poiNO, name, x, y, style, categroyId);
            lp.setzTop(zTop);
        }catch (Exception e){
            e.printStackTrace();
        }
        return lp;
    }
}
