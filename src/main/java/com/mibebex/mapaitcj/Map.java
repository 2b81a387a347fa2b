/*
 * Holds one selectable map: a title, a building flag and parallel arrays of resource ids with one
 * slot per level, identified by a random UUID. mLevel selects the slot read by getOptionsId,
 * getMapId, getPosXId and getPosYId, so callers set the level first and keep it within 0 to length
 * - 1, as setLevel does not check it. The constructor picks the instruction and switch-button
 * texts from the flag through App's context. getCoordinates turns the current level's coordinate
 * arrays into floats for one option.
 */
package com.mibebex.mapaitcj;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.util.UUID;

/**
 * Instance of this class will save the information of a map
 */
public class Map
{
    // ******************************************************
    // Constants
    // ******************************************************
    private static final String TAG = "Map";

    // ******************************************************
    // Instance variables
    // ******************************************************
    private String mTitle;
    private String mInstructions;
    private String mChangeText;
    /**
     * String-array resource ids of the option lists, one per level.
     */
    private Integer mOptionsId[];
    private Integer mIsBuilding;
    private UUID mId;
    /**
     * Drawable resource ids, one per level; its length is the level count reported by
     * getMapAmount.
     */
    private Integer mMaps[];
    private Integer mLevel;
    /**
     * With mPosY, string-array resource ids whose entries parse as floats, one array per level.
     */
    private Integer mPosX[];
    private Integer mPosY[];

    // ******************************************************
    // Constructor
    // ******************************************************
    public Map(String title, Integer isBuilding, Integer options[], Integer maps[], Integer posX[], Integer posY[])
    {
        // A fresh random id per construction, so matching ids mean the same Map object.
        mId = UUID.randomUUID();
        mTitle = title;
        mIsBuilding = isBuilding;
        mOptionsId = options;
        mMaps = maps;
        mLevel = 0;
        mPosX = posX;
        mPosY = posY;

        Log.d(TAG, "creating tags");

        // Flag 1 chooses the building texts; any other value falls to the campus texts.
        if(mIsBuilding == 1)
        {
            Log.d(TAG, "creating tag 1");
            mInstructions = App.getContext().getResources().getString(R.string.posiciones_elegir);
            Log.d(TAG, "creating tag 2");
            mChangeText = App.getContext().getResources().getString(R.string.mostrar_campus);
        }
        else
        {
            Log.d(TAG, "creating tag 3");
            mInstructions = App.getContext().getResources().getString(R.string.edificios_elegir);
            Log.d(TAG, "creating tag 4");
            mChangeText = App.getContext().getResources().getString(R.string.mostrar_edificio);
        }
    }

    // ******************************************************
    // Functions
    // ******************************************************
    public UUID getId()
    {
        return mId;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public String getInstructions()
    {
        return mInstructions;
    }

    public Integer getOptionsId()
    {
        return mOptionsId[mLevel];
    }

    public Integer getLeveledOptionsId(int level)
    {
        return mOptionsId[level];
    }

    public Integer getIsBuilding()
    {
        return mIsBuilding;
    }

    public String getIsBuildingString()
    {
        String string = "";
        // Flags other than 0 and 1 return the empty string.
        if(mIsBuilding == 0) // is Campus
        {
            string = "Mapa del Campus I";
        }
        else if(mIsBuilding == 1) // is Building
        {
            // E.g. 1 map gives "1 mapa" and 3 maps give "3 mapas".
            string = (getMapAmount() == 1) ? "1 mapa" : getMapAmount().toString() + " mapas";
        }
        return string;
    }

    public String getChangeText()
    {
        return mChangeText;
    }

    public Integer getMapId()
    {
        return mMaps[mLevel];
    }

    public Integer getLevel()
    {
        return mLevel;
    }

    public void setLevel(Integer level)
    {
        mLevel = level;
    }

    public Integer getMapAmount()
    {
        return mMaps.length;
    }

    public Integer getPosXId()
    {
        return mPosX[mLevel];
    }

    public Integer getPosYId()
    {
        return mPosY[mLevel];
    }

    public float[] getCoordinates(Context context, int pos)
    {
        Resources r = context.getResources();
        float posX, posY;
        float[] array = new float[2];

        // pos is the option spinner position, so entry 0 of each array lines up with the spinner's
        // first entry; e.g. pos 2 reads element 2 of both arrays of the current level.
        posX = Float.parseFloat(r.getStringArray(getPosXId())[pos]);
        posY = Float.parseFloat(r.getStringArray(getPosYId())[pos]);

        array[0] = posX;
        array[1] = posY;

        return array;
    }

    @Override
    public String toString()
    {
        // Returns the title, so a default adapter would show it.
        return mTitle;
    }
}
