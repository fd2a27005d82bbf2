package qualavia.uz.utils.interfaces;

/*
 * App har 1.2 soniyada ro'yxatdan o'tgan tinglovchilarga xabar beradi.
 */
public interface RecyclerViewCarouserListener {

    /**
     * Carries no data, so a listener must keep its own state between calls.
     */
    void onChangeTime();
}
