/*
 * Keeps per-match tallies for one team's side: droids created, destroyed and lost, artifacts
 * currently held and the time of the latest recovery. resolveTeamStats adds the created, destroyed
 * and recovered counts to the Team at the end of a match.
 */
package colony.engine;

import colony.tourn.Team;

import java.io.Serializable;

public class Side implements Serializable {

    private Team team;
    private String sideName;
    private int droidsCreated;
    private int droidsDestroyed;
    private int droidsLost;
    private int artifactsRecovered;
    private long lastRecoveryTime;

    public Team getTeam() {
        return team;
    }
    public String getSideName() {
        return sideName;
    }
    public int getDroidsCreated() {
        return droidsCreated;
    }
    public int getDroidsDestroyed() {
        return droidsDestroyed;
    }
    public int getDroidsExisting() {
        // Droids still in play: every creation minus every loss.
        return droidsCreated - droidsLost;
    }
    public int getDroidsLost() {
        return droidsLost;
    }
    public int getArtifactsRecovered() {
        return artifactsRecovered;
    }
    public boolean incrementDroidsCreated() {
        // Creation is capped at 100 per side; false tells the caller that no creation was counted.
        if (droidsCreated < 100) {
            droidsCreated++;
            return true;
        }
        else return false;
    }
    public void incrementDroidsDestroyed() {
        droidsDestroyed++;
    }
    /**
     * The return sense is the reverse of incrementDroidsCreated: false after a loss is counted,
     * true when losses already equal creations and nothing is counted.
     */
    public boolean incrementDroidsLost() {
        if (droidsLost < droidsCreated) {
            droidsLost++;
            return false;
        }
        return true;
    }
    public double getMeanRecoveryTime() {
        // Divides the time of the latest recovery by the current count. With a count of zero,
        // double division yields NaN when the time is 0 and infinity otherwise.
        return ((double) lastRecoveryTime) / artifactsRecovered;
    }
    public void incrementArtifactsRecovered(long time) {
        artifactsRecovered++;
        lastRecoveryTime = time;
    }
    public void decrementArtifactsRecovered() {
        // The count never goes below zero, so an extra loss of ownership has no effect.
        if (artifactsRecovered > 0) {
            artifactsRecovered--;
        }
    }
    public void resolveTeamStats() {
        // droidsLost and lastRecoveryTime are not passed to the team.
        team.modifyDroidsCreated(droidsCreated);
        team.modifyDroidsDestroyed(droidsDestroyed);
        team.modifyArtifactsRecovered(artifactsRecovered);
    }

    public String toString() {
        String representation;
        representation = "Side: " + sideName + ", Team: " + team.getTeamName() + "\n";
        representation += "     Droids Created: " + droidsCreated + " Droids Destroyed: " + droidsDestroyed + "\n";
        representation += "     Artifacts Recovered: " + artifactsRecovered + "\n";
        representation += "     Last Recovery Time: " + lastRecoveryTime +
            " Mean Recovery Time: " + getMeanRecoveryTime() + "\n";
        return representation;
    }

    public Side(String sideName, Team team) {
        this.sideName = sideName;
        this.team = team;
        droidsCreated = 0;
        droidsDestroyed = 0;
        droidsLost = 0;
        artifactsRecovered = 0;
        lastRecoveryTime = 0L;
    }

}
