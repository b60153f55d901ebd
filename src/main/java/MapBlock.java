public class MapBlock 
{
	//indicates the x and y locations of this MapBlock in the MapBlocks array
	public short x, y;
	
	//this blocks terrain type
	byte type;
	
	//this blocks area
	byte area;
		
	//terrain types
	public static byte WATER = 0;
	public static byte LAND = 1;
	public static byte MOUNTAIN = 2;
	public static byte UNEXPLORED = 3; //any unknown location gets this designation
	public static byte OFFMAP = 4;


/**
 * constucts MapBlock at the given position with specified kind of terrain
 */
	public MapBlock(short xp, short yp, byte t)
	{
		x = xp;
		y = yp;
		type = t;
	}


/**
 * sets this block area
 */	
	public void setArea(byte a)
	{
		area = a;
	}


/**
 * sets type
 */
	public void setType(byte t)
	{
		type = t;
	}


/**
 * returns area number of this section
 */	 
	public byte getArea()
	{
		return area;
	}


/**
 * returns terrain type of this Block
 */	
	public byte getType()
	{
		return type;
	}


/**
 * used to get x position of this block
 */
	public short getX()
	{
		return x;
	}
	
	
/**
 * used to get y position of this block
 */
	public short getY()
	{
		return y;
	}
}
