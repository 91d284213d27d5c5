/*
 * Makes two kinds of copy of a Transaction. copyCell passes all nine of the source's getter
 * results to a new DetailedTransaction. createEditor takes an empty StatementPresenter from
 * SpecialAccount.createEmpty and hands it, with the source, to TransactionUtil.fillRecord.
 */
package unnamed;

/**
 * Cell utilities
 */
public class CellUtils {

    // Static methods ---------------------------------------------------------
    
    public static Transaction copyCell(Transaction cell) {
        return new DetailedTransaction(cell.getType(),
                            cell.getFlags(),
                            cell.getNumber(),
                            cell.getPayee(),
                            cell.getDescription(),
                            cell.getCategory(),
                            cell.getDate(),
                            cell.getPostedDate(),
                            cell.getAmount());
    }

    /**
     * Creates a cell editor from a cell
     */
    public static StatementPresenter createEditor(Transaction cell) {
        StatementPresenter editor = SpecialAccount.createEmpty();
        TransactionUtil.fillRecord(cell, editor);
        return editor;
    }
    
}
