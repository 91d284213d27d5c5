package unnamed;

/**
 * A transaction whose fields can be set (BaseEntry's setters), each setter the field it names.
 */
public interface StatementPresenter extends Transaction {

    void setFlags(int flags);
    void setCategory(Category category);
    void setAmount(Amount amount);
    void setPayee(String payee);
    void setNumber(String number);
    void setDescription(String description);
    void setPostedDate(DateKey posted);
    void setDate(DateKey date);
    void setType(TransactionType2 type);
}
