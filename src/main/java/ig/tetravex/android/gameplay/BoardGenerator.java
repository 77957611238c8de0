/*
 * Builds a solved board by first picking a set of distinct face values from 1 to 9, then filling
 * tiles row by row so that every shared edge matches. A left face copies the right face of the
 * tile to its left, and a top face copies the bottom face of the tile above. The first column's
 * left faces, the first row's top faces and all right and bottom faces are drawn at random from
 * the picked values.
 */
package ig.tetravex.android.gameplay;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class BoardGenerator {
    private final int mSize;
    private final int mNumbersAmount;

    public BoardGenerator(int size, int numbersAmount) {
        if(size < 1 || size > 9) throw new IllegalArgumentException("size");
        if(numbersAmount < 1 || numbersAmount > 9) throw new IllegalArgumentException("numbersAmount");

        mSize = size;
        mNumbersAmount = numbersAmount;
    }

    private ArrayList<Integer> generateNumberSequence() {
        HashSet<Integer> set = new HashSet<Integer>();
        Random r = new Random();
        r.setSeed(System.currentTimeMillis());
        // Each pass adds exactly one value. On a collision the loop tries the other values of 1..9
        // in cyclic order until it finds a free one; for example, with 8 taken, n becomes 0 and 1
        // is tested first, then 2, and so on.
        while(set.size() < mNumbersAmount) {
            int n = r.nextInt(9) + 1;
            if(set.contains(n)) {
                for(int i=0; i<9; i++) {
                    n = (n + 1) % 9;
                    if(!set.contains(n+1)) {
                        set.add(n+1);
                        break;
                    }
                }
            }
            else {
                set.add(n);
            }
        }
        // HashSet order only decides list order, and that is harmless because generate picks
        // values by random index.
        return new ArrayList<Integer>(set);
    }

    public Board generate() {
        Random r = new Random();
        r.setSeed(System.currentTimeMillis());

        List<Integer> numbers = generateNumberSequence();
        Board result = new Board(mSize);
        for(int i=0; i<mSize; i++) {
            for(int j=0; j<mSize; j++) {
                int left = j == 0 ?
                        numbers.get(r.nextInt(numbers.size())) : result.getTileAt(j-1, i).getRight();
                int top = i == 0 ?
                        numbers.get(r.nextInt(numbers.size())) : result.getTileAt(j, i-1).getBottom();
                int right = numbers.get(r.nextInt(numbers.size()));
                int bottom = numbers.get(r.nextInt(numbers.size()));
                result.setTileAt(j, i, new Tile(left, top, right, bottom));
            }
        }
        return result;
    }
}
