package unnamed;

public interface ValueListener {

    void onValues(int x, int y);

}
