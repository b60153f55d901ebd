package colony.tourn;

//***************************************************************************
// Member
//************************************************************************//**
// A person on a colony team.

public class Member extends tournament.Member {

   //***** Constructors ****************************************************

   public Member (String name) {
      super (name);
   }
}
