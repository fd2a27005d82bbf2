/*
 * Scroll listener for RecyclerViews driven by a LinearLayoutManager; it calls loadMoreItems() once
 * the last item is on screen. The subclass owns the paging state and reports it through
 * isLoading() and isLastPage().
 */
package qualavia.uz.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/*
 * Ro'yxat oxiriga yetganda keyingi sahifani so'raydi (yuklanayotgan yoki oxirgi sahifa bo'lmasa).
 * GridLayoutManager ham LinearLayoutManager bo'lgani uchun ikkalasiga ham ishlaydi.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // This runs on every scroll callback, so isLoading() must turn true inside loadMoreItems()
        // or the request repeats while the end stays visible. Example: 20 items, first visible 14
        // and 6 children attached gives 20 >= 20, so it loads; NO_POSITION (-1) or an empty list
        // never does.
        if (!isLoading() && !isLastPage()) {
            if (totalItemCount > 0 && firstVisibleItemPosition >= 0
                    && visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
