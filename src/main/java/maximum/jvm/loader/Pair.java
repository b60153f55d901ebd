/*
 * Pairs a start offset with a line; compareTo orders larger start offsets first.
 */
package maximum.jvm.loader;

class Pair implements Comparable{
	int start_pc;
	int lineNumber;
	
	Pair(int pc, int line){
		start_pc = pc;
		lineNumber = line;
	}
	
	public int compareTo(Object o) {
		Pair op = (Pair)o;
		if(start_pc == op.start_pc)
			return 0;
		if(start_pc < op.start_pc)
			return 1;
		return -1;
	}
}
