package filters;

public interface FilterListener {
    /** config is the CGE rule string of the picked filter or overlay. */
    void onFilterSelected(String config);
}
